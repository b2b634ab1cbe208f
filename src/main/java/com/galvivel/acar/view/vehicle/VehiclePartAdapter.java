/*
 * Builds the rows of one vehicle's part list. Position 0 is a note row with a long-press hint, and
 * every later position shows one part. With two view types, note rows and part rows are recycled
 * separately, so getViewImpl loads a layout only when convertView is null and otherwise refills
 * the row it is given. A part's icon is tinted with the error color when the part has a sync error
 * message.
 */
package com.galvivel.acar.view.vehicle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvivel.acar.R;
import com.galvivel.acar.entity.view.ExtendedVehiclePart;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.graphic.GraphicUtils;
import com.galvivel.acar.widget.FastArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle part list of one vehicle. Row 0 is a hint note; every other row shows a part with its type, brand and
 * part number.
 */
class VehiclePartAdapter extends FastArrayAdapter<ExtendedVehiclePart>
{
    private static final int VIEW_TYPE_NOTE = 0;
    private static final int VIEW_TYPE_VEHICLE_PART = 1;
    /**
     * Must equal the number of distinct values getItemViewType returns, because the list sizes its
     * recycling pools from it.
     */
    private static final int VIEW_TYPE_COUNT = 2;

    public VehiclePartAdapter(Context context)
    {
        this(context, new ArrayList<ExtendedVehiclePart>());
    }

    public VehiclePartAdapter(Context context, List<ExtendedVehiclePart> vehicleParts)
    {
        super(context, vehicleParts);

        setSpecialNoteItemsCountAtTop(1);
        setStripedBackground(true);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only position 0 is a note, which matches the one special note item set in the
        // constructor.
        return (position == 0) ? VIEW_TYPE_NOTE : VIEW_TYPE_VEHICLE_PART;
    }

    @Override
    public int getViewTypeCount()
    {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getViewImpl(int position, View convertView, ViewGroup parent)
    {
        if (getItemViewType(position) == VIEW_TYPE_NOTE)
        {
            // A recycled convertView here is always a note row, because the list hands back views
            // by view type.
            if (convertView == null)
            {
                convertView = loadItemLayout(R.layout.vehicle_part_list_note);
            }

            FormReadWriteUtils.setStringValue(convertView, R.id.txt, getContext().getText(R.string.hint_long_press_more_options));

            return convertView;
        }

        final ExtendedVehiclePart vehiclePart = getItem(position);

        if (convertView == null)
        {
            convertView = loadItemLayout(R.layout.vehicle_part_list_item);
        }

        final ImageView icon = (ImageView) convertView.findViewById(R.id.img_icon);

        // Both branches set the icon, so a reused row does not keep the error tint of the part it
        // showed before.
        if (Utils.hasText(vehiclePart.getLastSyncErrorMessage()))
        {
            icon.setImageDrawable(GraphicUtils.tintDrawable(getContext(), R.drawable.tire_fixed_medium, R.color.acar_error));
        }
        else
        {
            icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tire_fixed_medium));
        }

        // Type, brand and part number share one line; the parts that have no text are left out.
        final StringBuilder details = new StringBuilder();

        for (String detail : new String[] { vehiclePart.getType(), vehiclePart.getBrand(), vehiclePart.getPartNumber() })
        {
            if (Utils.hasText(detail))
            {
                // For example, type "Tire", no brand and part number "P205" give "Tire / P205";
                // the separator goes only before a detail that follows another.
                details.append(details.length() > 0 ? " / " : "").append(detail);
            }
        }

        FormReadWriteUtils.setStringValue(convertView, R.id.txt_vehicle_part_name, vehiclePart.getName());
        FormReadWriteUtils.setStringValue(convertView, R.id.txt_vehicle_part_type, details.toString());
        // The line is hidden when all three details are empty, and shown again when the row is
        // reused for a part that has details.
        FormUtils.setVisibility(convertView, R.id.txt_vehicle_part_type, details.length() > 0);

        return convertView;
    }
}
