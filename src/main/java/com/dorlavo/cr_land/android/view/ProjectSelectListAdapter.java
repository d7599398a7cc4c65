package com.dorlavo.cr_land.android.view;

import android.content.Context;

import com.dorlavo.cr_land.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 项目选择: each row's ProjectItem shows FTempName and carries FID as its tag, which the item
 * click reads back.
 */
public class ProjectSelectListAdapter extends CitySelectListAdapter
{
	public ProjectSelectListAdapter(Context context, ArrayList<HashMap<String, String>> data)
	{
		// Only the row layout and the id of its text view differ from CitySelectListAdapter. The
		// data is passed through as given.
		super(context, data, R.layout.item_project, R.id.ProjectItem);
	}
}
