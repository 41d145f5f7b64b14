/*
 * Shows a grid of image thumbnails taken from a cursor of media-store rows, with one extra header
 * tile in front of them. Adapter positions are shifted by one: position 0 is the header, and
 * position n shows cursor row n-1. getView builds the header itself and passes every other
 * position to CursorAdapter, which calls newView and bindView. setLayoutHelper must be called
 * before any view is built, because newView and applyItemPadding read cell sizes and row indexes
 * from it. The selected URI decides which thumbnail shows its mark when it is bound.
 */
package com.jd.lib.bing;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.lib.bing.AppResources.BackgroundRes;
import com.jd.lib.bing.AppResources.DrawableRes;
import com.jd.lib.bing.AppResources.IdRes;
import com.jd.lib.bing.AppResources.LayoutRes;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.utils.DPIUtil;

public final class ImageChooseAdapter extends CursorAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ItemGridLayout layoutHelper;
	protected JDDisplayImageOptions imageOptions;
	private Uri selectedUri;
	private String logTag = "ImageChooseAdapter";
	
	static final class ViewHolder {
		ImageView thumbnail;
		View selectedMark;
		
		ViewHolder(View view) {
			thumbnail = (ImageView) view.findViewById(IdRes.thumbnail);
			selectedMark = view.findViewById(IdRes.selectedMark);
		}
	}
	
	public ImageChooseAdapter(Context context) {
		// The adapter starts with no cursor and auto-requery on, so until a cursor is set getCount
		// returns 1, which is the header alone.
		super(context, null, true);
		
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		
		// Thumbnails are cached in memory but not on disk, and the same placeholder is shown for
		// an empty URI, while loading and after a failed load.
		imageOptions = new JDDisplayImageOptions()
		.cacheInMemory(true)
		.cacheOnDisk(false);
		imageOptions.showImageForEmptyUri(DrawableRes.imagePlaceholder);
		imageOptions.showImageOnLoading(DrawableRes.imagePlaceholder);
		imageOptions.showImageOnFail(DrawableRes.imagePlaceholder);
	}
	
	public void setLayoutHelper(ItemGridLayout layoutHelper) {
		this.layoutHelper = layoutHelper;
	}
	
	public Uri getSelectedUri() {
		return selectedUri;
	}

	public void setSelectedUri(Uri selectedUri) {
		this.selectedUri = selectedUri;
	}

	// need compensate for the header
	@Override
	public int getCount() {
		// The header takes one slot, so a cursor with 10 rows gives 11 positions, from 0 (the
		// header) to 10 (the last cursor row).
		return super.getCount() + 1;
	}
	
	@Override
	public Object getItem(int position) {
		if (position == 0) {
			return null;
		}
		// Position 5 maps to cursor row 4, and the header has no cursor item.
		return super.getItem(position - 1);
	}
	
	@Override
	public long getItemId(int position) {
		if (position == 0) {
			// The header has no row id, so -1 stands in for it.
			return -1;
		}
		return super.getItemId(position - 1);
	}
	
	@Override
	public int getItemViewType(int position) {
		// Type 0 is the header and type 1 is a thumbnail, so with two view types a recycled view
		// is only handed back to a position of the same type.
		if (position == 0) {
			return 0;
		}
		return 1; 
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			// header view
			if (convertView == null) {
				// newView does not read its cursor argument, so a null cursor works here. The
				// header is styled once, at creation; a recycled header is returned unchanged
				// below.
				convertView = newView(context, null, parent);
				ViewHolder holder = (ViewHolder) convertView.getTag();
				holder.selectedMark.setVisibility(View.GONE);
				holder.thumbnail.setImageResource(DrawableRes.headerTile);
				holder.thumbnail.setBackgroundResource(BackgroundRes.headerBackground);
				holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
				
				applyItemPadding(convertView, 0);
			}
			
			return convertView;
		}
		else {
			// thumbnail item view
			return super.getView(position - 1, convertView, parent);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The thumbnail and its selection mark are both sized to a square of getCellSize() pixels,
		// so the mark covers the whole thumbnail.
		View view = inflater.inflate(LayoutRes.imageChooseItem, parent, false);
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);
		
		ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
		params.width = layoutHelper.getCellSize();
		params.height = layoutHelper.getCellSize();
		holder.thumbnail.setLayoutParams(params);
		
		ViewGroup.LayoutParams markParams = holder.selectedMark.getLayoutParams();
		markParams.width = layoutHelper.getCellSize();
		markParams.height = layoutHelper.getCellSize();
		holder.selectedMark.setLayoutParams(markParams);
		
		return view;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
	
		int position = cursor.getPosition();
		// Cursor row r sits at adapter position r + 1, so padding is worked out on the grid
		// position that includes the header.
		applyItemPadding(view, position + 1);
		
		// The content URI is built from the row's _id under the external images URI. A selected
		// URI only matches if it was built the same way, because the test uses equals.
		String imageId = cursor.getString(cursor.getColumnIndex("_id"));
		
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(imageId).build();
		JDImageUtils.displayImage(uri.toString(), holder.thumbnail, imageOptions);
		// The mark is set on every bind, either way, because a recycled view may still show the
		// mark from an earlier item.
		if (uri.equals(selectedUri)) {
			holder.selectedMark.setVisibility(View.VISIBLE);
		}
		else {
			holder.selectedMark.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The first row gets 10dp top padding and the last row gets 10dp bottom padding. Because of
	 * the else-if, a grid with only one row gets the top padding only.
	 */
	private void applyItemPadding(View view, int position) {
		int paddingTop = 0;
		int paddingBottom = 0;
		
		int rowIndex = layoutHelper.rowOf(position);
		// The last position is getCount() - 1.
		int lastRowIndex = layoutHelper.rowOf(getCount() - 1);
		if (rowIndex == 0) {
			paddingTop = DPIUtil.dip2px(10);
		}
		else if(rowIndex == lastRowIndex) {
			paddingBottom = DPIUtil.dip2px(10);
		}
		
		view.setPadding(0, paddingTop, 0, paddingBottom);
	}
}
