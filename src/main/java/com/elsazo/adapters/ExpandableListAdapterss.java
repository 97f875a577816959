/*
 * Backs an expandable list whose groups are the strings in a header list and whose children are
 * looked up in a map keyed by those header strings. Every lookup by position goes the same way:
 * group index, then header title, then the child list stored under that title in the map, then the
 * child string. Row views are inflated only when the list passes in no view to reuse. The typeface
 * fields are loaded at that moment and then applied to every row, new or recycled.
 */
package com.elsazo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import mellero.dorvevio.co2weldingcheck.R;

public class ExpandableListAdapterss extends BaseExpandableListAdapter {
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    Typeface Font,FontBold;

    /**
     * The lists and map are stored by reference, so later changes to them appear the next time the
     * list asks for counts or rows.
     */
    public ExpandableListAdapterss(Context context, List<String> listDataHeader,
                                  HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two-step lookup: with headers [A, B], group 1 reads the list stored under B and returns
        // its element at childPosititon.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions within the group, and hasStableIds returns false, so an ID does
        // not follow an item when the data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled convertView already holds the list_item layout, so inflation is skipped and
        // only the text is rebound.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Font is kept on the adapter after the first inflation, so recycled rows reuse the
            // typeface loaded by an earlier call.
            Font = Typeface.createFromAsset(_context.getAssets(),  "Arcon-Regular.otf");

            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        txtListChild.setTypeface(Font);


        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same header-to-map lookup as getChild, and the size returned bounds the
        // childPosititon values the list later passes in.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            FontBold = Typeface.createFromAsset(_context.getAssets(),  "Arcon-Regular.otf");
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        // FontBold is loaded in the branch above the first time a group row is inflated, and
        // recycled group rows reuse it.
        lblListHeader.setTypeface(FontBold);

        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
