/*
 * Fills a grid from lists shared through constants, which GridDLFiles fills in step: thumbsgrid
 * sets the item count and each cell's image, and the linksgrid path at the same position gives the
 * cell its text. While binding a cell, getView also writes the name's prefix into
 * constants.package_name_grid. GridDLFiles sizes that array in onPostExecute, so it must run
 * before the grid asks for views.
 */
package hv.Photo.Pthotpattern;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

public class Grid_ImageAdapter extends BaseAdapter {
	Context c;
	LayoutInflater inflater;
	Animation hyperspaceJump;
	ViewHolder2 holder;
	
	public Grid_ImageAdapter(Context context) {
		this.c = context;		
	}

	@Override
	public int getCount() {
		
		return constants.thumbsgrid.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		String[] s;
		
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new cell inflates its layout and keeps its child views in a ViewHolder2 tag, so a
		// recycled cell skips the findViewById lookups.
		if (convertView == null)
		{
			vi = inflater.inflate(R.layout.inflate2, null);
			holder = new ViewHolder2();
			holder.image = vi.findViewById(R.id.imageFromdrop);
			holder.image2 = vi.findViewById(R.id.imageFromd);
			holder.tv = vi.findViewById(R.id.tvLinkname);
			holder.tvdisc = vi.findViewById(R.id.textdiscr);
			vi.setTag(holder);
		}

		else
			holder = (ViewHolder2) vi.getTag();
		
		if(position%2 ==0 )
		vi.setBackgroundResource(R.drawable.list_bg2);
		else
			vi.setBackgroundResource(R.drawable.list_bg2);

		holder.image2.bringToFront();

		holder.image.setBackgroundDrawable(constants.thumbsgrid.get(position));
		// Example: "/esc/App/list/com.x_Sunset_Beach" gives the last segment "com.x_Sunset_Beach",
		// so the package is "com.x", the title "Sunset" and the description "Beach"; with
		// "a_b_c_d" the title is "b_c". Each name needs at least two underscores for these
		// substrings.
		s = constants.linksgrid.get(position).split("/");
		
		// File names have the form <package>_<title>_<description>
		constants.package_name_grid[position] = s[s.length - 1].substring(0, s[s.length - 1].indexOf("_"));

		holder.tv.setText(s[s.length - 1].substring(s[s.length-1].indexOf("_")+1, s[s.length-1].lastIndexOf("_")));
		holder.tvdisc.setText(s[s.length - 1].substring(s[s.length - 1].lastIndexOf("_")+1));				

		return vi;
	}

}
