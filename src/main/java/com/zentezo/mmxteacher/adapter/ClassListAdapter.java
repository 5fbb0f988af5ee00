/*
 * Lists courses as CourseItem rows and lets each row ask for its course to be deleted. A delete
 * request opens a confirmation dialog. On confirm, the course is removed from the list, the list
 * view is refreshed, and the OnItemDelListener, if one is set, gets the position and id. The
 * adapter keeps the caller's list object, so the caller sees the removal too.
 */
package com.zentezo.mmxteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.COURSE;
import com.zentezo.mmxteacher.view.CourseItem;
import com.zentezo.mmxteacher.widget.CustomDialog;

import java.util.ArrayList;

public class ClassListAdapter extends BaseAdapter {

	private Context mContext ;
	private ArrayList<COURSE> courses ;
	private OnItemDelListener onItemDelListener ;
	private LayoutInflater inflater ;
	
	public ClassListAdapter(Context context, ArrayList<COURSE> courses) {
		this.courses = courses ;
		this.mContext = context ;
		inflater = LayoutInflater.from(context) ;
	}
	
	@Override
	public int getCount() {
		return courses.size() ;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// The layout root must be a CourseItem, because every row, new or recycled, is cast to
			// it below.
			convertView = inflater.inflate(R.layout.class_list_item, null) ;
		}
		((CourseItem)convertView).bindData(courses.get(position), position) ;
		((CourseItem)convertView).setCourseDelListener(new CourseItem.CourseDelListener() {
			
			// Rows are recycled, so a new listener is set on each bind to replace the one left
			// from the row's previous position.
			@Override
			public void onCourseDel(int index, String courseId) {
				doDel(index,courseId) ;
			}
		}) ;
		return convertView ;
	}

	public interface OnItemDelListener{
		public void onItemDel(int index ,String id) ;
	}
	
	public void setOnItemDelListener(OnItemDelListener onItemDelListener) {
		this.onItemDelListener = onItemDelListener ;
	}
	
	private void doDel(final int index ,final String id) {
		CustomDialog.Builder builder = new CustomDialog.Builder() ;
		builder.build(mContext).show();
		builder.setTitle("删除");
		builder.setContent("您确定要删除吗？");
		builder.setOnDialogConfirmListener(new CustomDialog.Builder.OnDialogConfirmListener() {
			
			@Override
			public void onConfirm() {
				
				// index is the position the row had when it was bound. Removing it shifts later
				// courses down by one: deleting index 1 of three moves the third course to index
				// 1. notifyDataSetChanged then rebinds the rows so their indices match again.
				courses.remove(index) ;
				notifyDataSetChanged();
				
				if(onItemDelListener != null) {
					// The listener is told only after the local removal, and gets the index and id
					// of the removed course.
					onItemDelListener.onItemDel(index,id) ;
				}
			}
		}) ;
	}
}
