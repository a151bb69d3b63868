package hv.Photo.Pthotpattern;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shown by ScreenReceiver when the screen turns off; its Unlock button closes it.
 */
public class UnlockActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock);
		findViewById(R.id.unlock).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
