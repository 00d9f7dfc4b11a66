/*
 * Supplies the side navigation drawer's expandable list. Groups are the SideNavItem entries, and
 * children come from each item's getSideChildNavItemList. Group and child rows inflate the same
 * drawer_list_item and are recycled through a ViewHolder stored in the row's tag. Group styling
 * depends on the title and the child count. The login entry is grey, groups without children get
 * the selector background, and groups with children show an expand arrow that follows the expanded
 * state.
 */
package com.elderex.sharmatransports.views.generic;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elderex.sharmatransports.R;
import com.elderex.sharmatransports.models.appmodels.SideNavItem;

import java.util.ArrayList;

public class BaseExpandableListAdaptor extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<SideNavItem> sideNavItems = new ArrayList<>();

	public BaseExpandableListAdaptor(Context context, ArrayList<SideNavItem> sideNavItems) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sideNavItems = sideNavItems;
	}

	@Override
	public int getGroupCount() {
		return sideNavItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each item's child list has to be non-null; an item with an empty list reports zero
		// children.
		return sideNavItems.get(groupPosition).getSideChildNavItemList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return sideNavItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return sideNavItems.get(groupPosition).getSideChildNavItemList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat the group position, so every child in a group gets the same id as its
		// group.
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means any layout params on the layout's root element
			// are not applied.
			convertView = inflater.inflate(R.layout.drawer_list_item, null);
			holder.tvNavMenuTitle = (TextView) convertView.findViewById(R.id.tvNavMenuTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An icon value of zero or less sets no icon, and a reused row then keeps its earlier
		// compound drawables.
		if (sideNavItems.get(groupPosition).getNavigationIcon() > 0) {
			holder.tvNavMenuTitle.setCompoundDrawablesWithIntrinsicBounds(sideNavItems.get(groupPosition).getNavigationIcon(), 0, 0, 0);
		}
		holder.tvNavMenuTitle.setText(sideNavItems.get(groupPosition).getNavigationTitle());

		// This is an exact, case-insensitive title match. Only that entry gets the light grey
		// background, and it skips the selector and arrow handling.
		if (sideNavItems.get(groupPosition).getNavigationTitle().equalsIgnoreCase("Login / Sign-Up")) {
			holder.tvNavMenuTitle.setBackgroundColor(Color.LTGRAY);
			holder.tvNavMenuTitle.setTextColor(Color.BLACK);
		} else {

			if (sideNavItems.get(groupPosition).getSideChildNavItemList().size() == 0) {
				// setBackground only exists from Jelly Bean on, so older devices use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					holder.tvNavMenuTitle.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_list_selector));
				} else {
					holder.tvNavMenuTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.menu_list_selector));

				}

			} else {
				// Groups with children lose the selector background. The arrow sits at the right
				// end, pointing right while expanded and down while collapsed.
				holder.tvNavMenuTitle.setBackgroundResource(0);
				if (isExpanded) {
					holder.tvNavMenuTitle.setCompoundDrawablesWithIntrinsicBounds(sideNavItems.get(groupPosition).getNavigationIcon(), 0, R.drawable.ic_keyboard_arrow_right_black_24dp, 0);
				} else {
					holder.tvNavMenuTitle.setCompoundDrawablesWithIntrinsicBounds(sideNavItems.get(groupPosition).getNavigationIcon(), 0, R.drawable.ic_keyboard_arrow_down_black_24dp, 0);
				}
			}

			holder.tvNavMenuTitle.setTextColor(Color.BLACK);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.drawer_list_item, null);
			holder.tvNavMenuTitle = (TextView) convertView.findViewById(R.id.tvNavMenuTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvNavMenuTitle.setText(sideNavItems.get(groupPosition).getSideChildNavItemList().get(childPosition).getNavigationTitle());
		// Child rows always get the selector background and add a left icon only when its value is
		// positive.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			holder.tvNavMenuTitle.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_list_selector));
		} else {
			holder.tvNavMenuTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.menu_list_selector));
		}

		if (sideNavItems.get(groupPosition).getSideChildNavItemList().get(childPosition).getNavigationIcon() > 0) {
			holder.tvNavMenuTitle.setCompoundDrawablesWithIntrinsicBounds(sideNavItems.get(groupPosition).getSideChildNavItemList().get(childPosition).getNavigationIcon(), 0, 0, 0);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be clicked.
		return true;
	}

	/**
	 * Caches the row's TextView in the view's tag, so reused rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tvNavMenuTitle;
	}
}
