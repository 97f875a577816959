/*
 * Fills one row per inspection record from ten parallel string lists, all indexed by the same row
 * position. The row count comes from the entry-by list alone, so every other list read in getView
 * must hold at least that many entries. getView inflates a fresh custom_row_layout on each call
 * without reusing convertView, and it reloads both typefaces from assets. It then sets typefaces
 * on the label and value views. Finally it copies the values at that position into the header
 * views and the entry-by and entry-time views.
 */
package com.elsazo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mellero.dorvevio.co2weldingcheck.R;

public class ListRecordsAdapter extends BaseAdapter {

 Context mContext;
 ArrayList<String> listEntryBy;
 ArrayList<String> listRemark;
 ArrayList<String> listNuggetTestImg;
 ArrayList<String> listMachineCode;
 ArrayList<String> listCurrentAct;
 ArrayList<String> listGasFlowAct;
 ArrayList<String> listVoltageAct;
 ArrayList<String> listOilLeakage;
 ArrayList<String> listsEarthingChecked;
 ArrayList<String> listIsMachineClean;
 ArrayList<String> listEntryDate;
 Typeface Font,FontBold;

 /**
  * Lists are matched by index, so entry i of every list belongs to record i. Callers must pass the
  * lists in this exact order: Remark is the ninth list after context, and EntryDate is the tenth.
  */
 public ListRecordsAdapter(Context context,
                           ArrayList<String>EntryBy,
                           ArrayList<String>MachineCode,
                           ArrayList<String>CurrentAct,
                           ArrayList<String>GasFlowAct,
                           ArrayList<String>VoltageAct,
                           ArrayList<String>OilLeakage,
                           ArrayList<String>sEarthingChecked,
                           ArrayList<String>IsMachineClean,
                           ArrayList<String>Remark,
                           ArrayList<String>EntryDate) {

  mContext = context;
  listEntryBy= EntryBy;
  listRemark= Remark;
  listMachineCode=MachineCode;
  listCurrentAct=CurrentAct;
  listGasFlowAct=GasFlowAct;
  listVoltageAct=VoltageAct;
  listOilLeakage=OilLeakage;
  listsEarthingChecked=sEarthingChecked;
  listIsMachineClean=IsMachineClean;
  listEntryDate=EntryDate;
 }


 @Override
 public int getCount() {
  // Only listEntryBy sets the count; if any other list is shorter, getView throws
  // IndexOutOfBoundsException at the first missing position.
  return listEntryBy.size();
 }

 @Override
 public Object getItem(int position) {
  // Returns null for every position, so record data is reachable only through the lists, not
  // through getItem.
  return null;
 }

 @Override
 public long getItemId(int position) {
  // The row ID is simply the position.
  return position;
 }

 @Override
 public View getView(final int position, View convertView, ViewGroup parent) {
  View rowView;

  // convertView is never reused, so a new row is inflated on every call. It is inflated with
  // parent for layout parameters but not attached, because the list view attaches the returned row
  // itself.
  LayoutInflater inflater = (LayoutInflater) mContext
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

  // Both typefaces are created again on every getView call, and each call overwrites the fields
  // before using them.
  Font = Typeface.createFromAsset(mContext.getAssets(),  "Arcon-Regular.otf");
  FontBold=Typeface.createFromAsset(mContext.getAssets(),"DroidSerif-Bold.ttf");
  // Inflate the row layout
  rowView= inflater.inflate(R.layout.custom_row_layout, parent, false);

  // Get the text views from the rowView
  TextView lblMachineCode = (TextView) rowView.findViewById(R.id.txt_lbl_MachineCode);
  // Views come in lbl/header pairs: the lbl views only receive a typeface here, while the header
  // views receive the record values.
  TextView headerMachineCode = (TextView) rowView.findViewById(R.id.txt_header_MachineCode);
  TextView lblCurrent = (TextView) rowView.findViewById(R.id.txt_lbl_Current);
  TextView headerCurrent = (TextView) rowView.findViewById(R.id.txt_header_Current);
  TextView lblVoltage = (TextView) rowView.findViewById(R.id.txt_lbl_Voltage);
  TextView headerVoltage = (TextView) rowView.findViewById(R.id.txt_header_Voltage);
  TextView lblGasFlowAct= (TextView) rowView.findViewById(R.id.txt_lbl_GasFlowAct);
  TextView headerGasFlowAct= (TextView) rowView.findViewById(R.id.txt_header_GasFlowAct);
  TextView lblChckEarthing = (TextView) rowView.findViewById(R.id.txt_lbl_Chck_earthing);
  TextView headerChckEarthing = (TextView) rowView.findViewById(R.id.txt_header_Chck_earthing);
  TextView lblClnMachine = (TextView) rowView.findViewById(R.id.txt_lbl_Cln_Machine);
  TextView headerClnMachine = (TextView) rowView.findViewById(R.id.txt_header_Cln_Machine);
  TextView lblOilLeakage = (TextView) rowView.findViewById(R.id.txt_lbl_OilLeakage);
  TextView headerOilLeakage = (TextView) rowView.findViewById(R.id.txt_header_OilLeakage);
  TextView txtEntryBy = (TextView) rowView.findViewById(R.id.txt_entryby);
  TextView txtEntryTime =(TextView) rowView.findViewById(R.id.txt_entrytime);
  TextView headerRemark=(TextView)rowView.findViewById(R.id.txt_header_Remark);
  TextView lblRemark=(TextView)rowView.findViewById(R.id.txt_lbl_Remark);
  TextView lblFreTime=(TextView)rowView.findViewById(R.id.txt_lbl_fretime);
  TextView headerFreTime=(TextView)rowView.findViewById(R.id.txt_header_fretime);


  lblMachineCode.setTypeface(Font);
  // Only the machine code value uses the bold typeface; every other view uses the regular one.
  headerMachineCode.setTypeface(FontBold);

  lblCurrent.setTypeface(Font);
  headerCurrent.setTypeface(Font);

  lblVoltage.setTypeface(Font);
  headerVoltage.setTypeface(Font);

  headerGasFlowAct.setTypeface(Font);
  lblGasFlowAct.setTypeface(Font);

  lblChckEarthing.setTypeface(Font);
  headerChckEarthing.setTypeface(Font);

  lblClnMachine.setTypeface(Font);
  headerClnMachine.setTypeface(Font);

  lblOilLeakage.setTypeface(Font);
  headerOilLeakage.setTypeface(Font);

  txtEntryBy.setTypeface(Font);
  txtEntryTime.setTypeface(Font);

  headerRemark.setTypeface(Font);
  lblRemark.setTypeface(Font);
  lblFreTime.setTypeface(Font);
  headerFreTime.setTypeface(Font);

  // Set the text for textView
  headerMachineCode.setText(listMachineCode.get(position));
  // Every value is read at the same position, e.g. row 2 shows listCurrentAct.get(2) beside
  // listMachineCode.get(2).
  headerCurrent.setText(listCurrentAct.get(position));
  headerVoltage.setText(listVoltageAct.get(position));
  headerGasFlowAct.setText(listGasFlowAct.get(position));
  headerChckEarthing.setText(listsEarthingChecked.get(position));
  headerClnMachine.setText(listIsMachineClean.get(position));
  headerOilLeakage.setText(listOilLeakage.get(position));
  txtEntryBy.setText(listEntryBy.get(position));
  // listEntryDate feeds two views, txtEntryTime here and headerFreTime below, so both show the
  // same string.
  txtEntryTime.setText(listEntryDate.get(position));
  headerRemark.setText(listRemark.get(position));
  headerFreTime.setText(listEntryDate.get(position));


  // return rowView
  return rowView;
 }
}
