/*
 * Groups two TextView and two ImageView references so one row's views can be kept together.
 */
package hv.Photo.Pthotpattern;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 {
	TextView tv, tvdisc;
	ImageView image;
	ImageView image2;
}
