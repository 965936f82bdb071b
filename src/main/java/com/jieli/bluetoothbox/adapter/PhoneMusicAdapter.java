/*
 * Lists the phone's songs as rows showing a 1-based number, shortened title and artist, and a
 * formatted duration, with a fixed-width right-hand panel whose clicks report the row position to
 * a listener. getFilter narrows the list by title: it keeps the list present at its first run as
 * the source for all later runs and swaps the shown list for the matches. One row, chosen with
 * setClickPosition, is drawn with a selected marker and background. An optional update listener
 * receives each row's marker image just before that selection state is applied.
 */
package com.jieli.bluetoothbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jieli.bluetoothbox.R;
import com.jieli.bluetoothbox.utils.FormatHelper;
import com.jieli.bluetoothbox.utils.MusicLoader;
import com.jieli.bluetoothbox.utils.MusicLoader.MusicInfo;

import java.util.ArrayList;
import java.util.List;

public class PhoneMusicAdapter extends BaseAdapter implements Filterable{

	private Context mContext = null;
	private List<MusicInfo> musicList;
	/**
	 * Width given to each row's right panel through its layout params.
	 */
	private int mRightWidth = 0;
	private IOnItemRightClickListener mListener = null;
	private onUpdateStateListener onUpdateStateListener;
	
	/**
	 * 单击
	 * @param onUpdateStateListener
	 */
	public void setBluetoothIconListener(onUpdateStateListener onUpdateStateListener){
		this.onUpdateStateListener = onUpdateStateListener;
	}
	
	public PhoneMusicAdapter(Context ctx, List<MusicInfo> musicInfos, int rightWidth, IOnItemRightClickListener listener){
		mContext = ctx;
		musicList = musicInfos;
		mRightWidth = rightWidth;
		mListener = listener;
	}

	@Override
	public Filter getFilter() {
		return new Filter(){

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults oReturn = new FilterResults();
                final ArrayList<MusicInfo> results = new ArrayList<MusicInfo>();
                
                // The list present at the first filter run is kept in orig, so later filters
                // search the full set, not the previous matches.
                if (orig == null)
                	orig = musicList;
                
                if (constraint != null) {
                    if (orig != null && orig.size() > 0) {
                    	for (final MusicInfo g : orig) 
                    		if (g.title.toLowerCase().contains(constraint.toString().toLowerCase()))
                    			results.add(g);
                    }
                    oReturn.values = results;
                }
                
                return oReturn;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// The matches replace musicList, so getCount, getItem and getView all work on the
				// filtered list until the next filter run.
				musicList = (ArrayList<MusicInfo>) results.values;
                notifyDataSetChanged();
			}};
	}

	/**
	 * Unfiltered source list, set lazily on the first filter run.
	 */
	private List<MusicInfo> orig;

	public List<MusicLoader.MusicInfo> getMusicList() {
		return musicList;
	}

	@Override
	public int getCount() {
		return musicList.size();
	}

	/**
	 * Position of the highlighted row; it starts at 0, so the first row is highlighted until
	 * setClickPosition is called.
	 */
	private int clickPosition;

	public void setClickPosition(int postion){
		this.clickPosition = postion;
		
	}
	
	@Override
	public Object getItem(int position) {
		return musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// IDs come from each MusicInfo, so they stay with a song even when filtering changes its
		// position.
		return musicList.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		String title, artist = "";
		
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_music_item, null);

			ImageView pSelected = (ImageView)convertView.findViewById(R.id.selected); 
			TextView pTitleId = (TextView)convertView.findViewById(R.id.title_id); 
			TextView pTitle = (TextView)convertView.findViewById(R.id.title); 
			TextView pDuration = (TextView)convertView.findViewById(R.id.duration);
			TextView pArtist = (TextView)convertView.findViewById(R.id.artist);
			View item_left = convertView.findViewById(R.id.item_left);
			View item_right = convertView.findViewById(R.id.item_right);
			ImageView item_right_img = (ImageView)convertView.findViewById(R.id.item_right_img);

			viewHolder = new ViewHolder(pSelected, pTitleId, pTitle, pDuration, pArtist, item_left, item_right,item_right_img);
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Numbering follows the current list position, so after filtering the matches are
		// renumbered from 1.
		viewHolder.titleId.setText(String.valueOf((position+1))+".");

		if (musicList != null){
			// Titles of 15 or more characters are cut to their first 10 plus "..."; e.g. a
			// 20-character title shows as 13 characters, while a 14-character one is shown whole.
			if(musicList.get(position).getTitle().length() >= 15){
				title = musicList.get(position).getTitle().substring(0, 10)+"...";
			}else{
				title = musicList.get(position).getTitle();
			}
			viewHolder.title.setText(title);
			viewHolder.duration.setText(FormatHelper.formatDuration(musicList.get(position).getDuration()));
			// Artist follows the same rule; a null artist skips the length check and is passed
			// through unchanged.
			if(musicList.get(position).getArtist()!=null && musicList.get(position).getArtist().length() >= 15){
				artist = musicList.get(position).getArtist().substring(0, 10) +"...";
			}else{
				artist =musicList.get(position).getArtist();
			}
	}
		

		viewHolder.artist.setText(artist);

		// Layout params are rebuilt on every bind, so recycled rows also get the current
		// right-panel width.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		viewHolder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.FILL_PARENT);
		viewHolder.item_right.setLayoutParams(lp2);
		

		// A new listener is set on each bind and captures this call's position, so a recycled
		// panel reports the row it now shows.
		viewHolder.item_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null)
					mListener.onRightClick(v, position);
				
			}
		});
		// The listener runs before the selection step below, which sets the marker's image
		// resource for every row and so replaces any image resource the listener set.
		if(onUpdateStateListener != null){
			onUpdateStateListener.set(viewHolder.imageView);
		}
		
		if(position== clickPosition){
			viewHolder.imageView.setImageResource(R.drawable.listview_item_selected);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_selected_text_color));
		}else{
			viewHolder.imageView.setImageResource(R.color.transparent);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}
		return convertView;
	}

	public interface IOnItemRightClickListener{
		void onRightClick(View v, int position);
	}
	
	/**
	 * Holds the row's views, found once at inflation and stored as the row's tag.
	 */
	class ViewHolder  {
		ImageView imageView;
		TextView titleId, title, duration, artist;
		
		View item_left,item_right;
		ImageView item_right_img;
		
		public ViewHolder (ImageView pImageView, TextView pTitleId, TextView pTitle, TextView pDuration, TextView pArtist, View item_left, View item_right,ImageView item_right_img) {
			imageView = pImageView;
			titleId = pTitleId;
			title = pTitle;
			duration = pDuration;
			artist = pArtist;
			this.item_left = item_left;
			this.item_right = item_right;
			this.item_right_img = item_right_img;
		}
		
	}
	
	public interface onUpdateStateListener {
		public void set(ImageView imageView);
	}
}
