/*
 * Binds SelectFloorActivity's building list to rows and carries its three states: normal, delete
 * and edit. The two mode flags are set from outside through setDeleteMode and setEditMode, and
 * each call rebinds every visible row. In delete mode each row's check box writes straight into
 * its FloorVo, so the activity can read the marked buildings from getFloors. In normal mode a tap
 * saves the building's room code under "roomCode" and finishes the activity.
 */
package com.syralio.ling.cloudproperty.activity;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.vo.FloorVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The building rows of SelectFloorActivity: the saved room is marked; delete mode shows a check
 * box, edit mode makes the name editable; in neither mode a tap saves the building as "roomCode"
 * and closes the screen.
 */
class FloorListAdapter extends BaseAdapter {

	private Context context;
	private Activity activity;
	private List<FloorVo> floors;
	private String roomCode;
	private boolean deleteMode = false;
	private boolean editMode = false;

	FloorListAdapter(Context context, Activity activity, List<FloorVo> floors) {
		this.context = context;
		this.activity = activity;
		// A null list becomes an empty one so getCount and getView never see null.
		this.floors = floors == null ? new ArrayList<FloorVo>() : floors;
	}

	public void setFloors(List<FloorVo> floors) {
		// The given list is held as is, so the activity and the adapter share the same FloorVo
		// objects.
		this.floors = floors == null ? new ArrayList<FloorVo>() : floors;
		notifyDataSetChanged();
	}

	public List<FloorVo> getFloors() {
		return floors;
	}

	public FloorVo getFloor(int position) {
		return floors.get(position);
	}

	public void setRoomCode(String roomCode) {
		// Does not refresh the rows; the mark appears on the next bind.
		this.roomCode = roomCode;
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return floors.size();
	}

	@Override
	public Object getItem(int position) {
		return floors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set again on each bind, including listeners.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_floor, parent, false);
		}
		final FloorVo floor = floors.get(position);
		EditText name = (EditText) convertView.findViewById(R.id.tv_floor_name);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_floor);
		ImageView current = (ImageView) convertView.findViewById(R.id.img_current);
		name.setText(floor.getName());
		// Focus follows editMode, which is what makes the name editable only in edit mode.
		name.setFocusable(editMode);
		name.setFocusableInTouchMode(editMode);
		// The old listener of a recycled row is removed first, or setChecked would write this
		// floor's state into the floor the row showed before.
		check.setOnCheckedChangeListener(null);
		check.setChecked(floor.isCheck());
		check.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				floor.setCheck(isChecked);
			}
		});
		// roomCode may be null, which simply marks no row; the floor's own room code is used as
		// the receiver.
		current.setVisibility(floor.getRoomCode().equals(roomCode) ? View.VISIBLE : View.GONE);
		View.OnClickListener pick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In delete or edit mode a tap does nothing here, so tapping to edit a name or
				// tick a box never leaves the screen.
				if (!deleteMode && !editMode) {
					// commit writes the choice synchronously, so it is stored before the activity
					// finishes.
					PreferenceManager.getDefaultSharedPreferences(context).edit()
							.putString("roomCode", floor.getRoomCode()).commit();
					activity.finish();
				}
			}
		};
		convertView.setOnClickListener(pick);
		// The name field gets the same listener because it would otherwise take the tap away from
		// the row.
		name.setOnClickListener(pick);
		return convertView;
	}
}
