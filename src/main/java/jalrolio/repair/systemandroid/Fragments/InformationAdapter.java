/*
 * RecyclerView adapter that shows one row per InformationPhoneAdapter entry, with a label, a value
 * and an icon. Rows are inflated from a custom layout, and the view holder finds the three child
 * views once per row so that binding only sets text and a drawable. The list is kept by reference,
 * so later changes to it appear only after the adapter is notified.
 */
package jalrolio.repair.systemandroid.Fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jalrolio.repair.systemandroid.R;

public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.InformationViewHolder>{

    private Context mContext;
    private List<InformationPhoneAdapter> informationList;

    public InformationAdapter(Context mContext, List<InformationPhoneAdapter> informationList) {
        this.mContext = mContext;
        this.informationList = informationList;
    }

    @Override
    public InformationAdapter.InformationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params of the row's root from XML are not applied, and
        // the RecyclerView gives the row default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_information_phone, null);
        return new InformationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InformationViewHolder holder, int position) {
        InformationPhoneAdapter information = informationList.get(position);

        holder.text_information.setText(information.getText_information());
        holder.show_text_information.setText(information.getShow_text_information());
        // The entry stores a drawable resource id, which is resolved through the context's
        // resources each time a row is bound.
        holder.ic_icon_custom_information.setImageDrawable(mContext.getResources().getDrawable(information.getIc_icon_custom_information()));
    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }

    /**
     * Caches the views looked up in the constructor so that recycled rows skip searching the view
     * tree.
     */
    public class InformationViewHolder extends RecyclerView.ViewHolder{

        TextView text_information, show_text_information;
        ImageView ic_icon_custom_information;

        public InformationViewHolder(View itemView) {
            super(itemView);

            text_information = itemView.findViewById(R.id.text_information);
            show_text_information = itemView.findViewById(R.id.show_text_information);
            ic_icon_custom_information = itemView.findViewById(R.id.ic_icon_custom_information);
        }
    }
}
