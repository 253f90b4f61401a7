/*
 * Shows a dialog that lists the ticket types from a string array resource and passes the tapped
 * row's position to its listener. The base dialog gets the layout from getLayouResId and calls
 * bindView to fill the list. Title text comes from a resource. Message and button texts are null,
 * and the standard click handler does nothing.
 */
package eu.dralania.tca.publictransport.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import eu.dralania.tca.R;
import eu.dralania.tca.base.dialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public class BuySmsTicketDialog extends BaseDialog<BuySmsTicketDialog.DialogOnClickListener> {

	public static final String TAG = BuySmsTicketDialog.class.getSimpleName();

	/**
	 * New instance buy sms ticket dialog.
	 *
	 * @return the buy sms ticket dialog
	 */
	public static BuySmsTicketDialog newInstance() {
		BuySmsTicketDialog fragment = new BuySmsTicketDialog();
		// The arguments bundle is empty; handleArguments reads nothing from it.
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void handleArguments(Bundle bundle) {
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.fragment_public_transport_dialog_select_ticket_type_title);
	}

	@Override
	protected String getMessageText() {
		return null;
	}

	@Override
	@NotNull
	protected String getPositiveButtonText() {
		return null;
	}

	@Override
	protected String getNegativeButtonText() {
		return null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	@Override
	protected void bindView(View view) {
		ListView listView = (ListView) view.findViewById(R.id.dialog_buy_sms_ticket_list);
		String[] items = getResources().getStringArray(R.array.ticket_type_array);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.dialog_buy_sms_ticket_item, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is the index in ticket_type_array, so the listener must read the
				// same array to know which ticket was picked. mListener is held by the base
				// dialog.
				mListener.onBuySmsTicketDialogItemClick(position);
			}
		});
	}

	/**
	 * The interface Dialog on click listener.
	 */
	public interface DialogOnClickListener {

		void onBuySmsTicketDialogItemClick(int position);
	}

	@Override
	protected int getLayouResId() {
		return R.layout.dialog_buy_sms_ticket;
	}
}
