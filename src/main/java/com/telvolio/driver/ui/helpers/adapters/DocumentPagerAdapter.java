/*
 * Builds one page per document for a ViewPager in which a driver sees each required document, its
 * upload status and, where needed, its expiry date. The constructor copies the given list into its
 * own, so later changes to the caller's list do not reach the pager. instantiateItem inflates a
 * page, fills it from the Doc at that position, wires its clicks to the shared ItemViewListener
 * and adds it to the container, and destroyItem removes it again. Each page's View itself serves
 * as the pager's key object, which is why isViewFromObject compares the two directly.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.Doc;
import com.telvolio.driver.navigation.ItemViewListener;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.AutoFitFontTextView;
import com.telvolio.driver.widgets.FontTextView;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class DocumentPagerAdapter extends PagerAdapter {

    Calendar calendar;
    ItemViewListener listener;
    /**
     * Own copy of the documents; page positions index into it, so its order is the page order.
     */
    private ArrayList<Doc> docs;
    private LayoutInflater inflater;
    private Context context;

    public DocumentPagerAdapter(Context context, ItemViewListener listener, ArrayList<Doc> docs) {
        this.context = context;
        this.listener = listener;
        this.docs = new ArrayList<>();
        this.docs.addAll(docs);
        inflater = LayoutInflater.from(context);
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the View that instantiateItem returned, so this cast holds for every page
        // this adapter made.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return docs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // attachToRoot is false because the page is added explicitly further down; attaching here
        // would give it a parent before addView runs, and addView rejects a child that already has
        // one.
        View itemView = inflater.inflate(R.layout.signup_viewpager, container, false);

        ImageView imageView = itemView.findViewById(R.id.iv_driving);
        ImageView mainImage = itemView.findViewById(R.id.mainImg);
        AutoFitFontTextView label = itemView.findViewById(R.id.tv_driving_label);
        ImageView uploadedMark = itemView.findViewById(R.id.cb_profile3_driving_license);
        RelativeLayout imageLayout = itemView.findViewById(R.id.imagelayout);
        final FontTextView tv_profile3_driving_license_expiry = (FontTextView) itemView.findViewById(R.id.tv_profile3_driving_license_expiry);

        // The expiry field shows a calendar icon only for documents that need an expiry; otherwise
        // it is GONE, yet its text and click listener are still set below.
        if (docs.get(position).isExpiryRequired()) {
            tv_profile3_driving_license_expiry.setVisibility(View.VISIBLE);
            tv_profile3_driving_license_expiry.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable(context, R.drawable.calendar), null, null, null);
        } else
            tv_profile3_driving_license_expiry.setVisibility(View.GONE);

        imageView.setImageDrawable(AppUtils.getDrawable(context, R.drawable.id_card_3));
        tv_profile3_driving_license_expiry.setText(docs.get(position).getExpiry());
        tv_profile3_driving_license_expiry.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));

        // The check mark is INVISIBLE rather than GONE when nothing is uploaded, so it keeps its
        // space and the layout does not shift between pages.
        if (docs.get(position).isUploade()) {
            uploadedMark.setVisibility(View.VISIBLE);
            uploadedMark.setImageDrawable(AppUtils.getDrawable(context, R.drawable.check_circular_button));
        } else
            uploadedMark.setVisibility(View.INVISIBLE);

        // A non-empty image URL is loaded with the placeholder drawable shown meanwhile; with no
        // URL only the placeholder is set.
        if (StringUtils.isNotEmpty(docs.get(position).getImg()))
            AppUtils.loadImage(context, mainImage, R.drawable.doc_img_ph, docs.get(position).getImg());
        else
            mainImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.doc_img_ph));
        // Appending "" turns a null name into a String, because a switch on a null String throws
        // NullPointerException.
        setDocumentTitle(docs.get(position).getName() + "", label);

        // Both listeners capture this page's position, so the listener learns which document was
        // tapped.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, container);
            }
        });
        // The expiry view itself is passed so the listener can write a value straight into this
        // page's field.
        tv_profile3_driving_license_expiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemTextClick(position, tv_profile3_driving_license_expiry);
            }
        });

        // The returned view is the key that the pager later hands back to isViewFromObject and
        // destroyItem.
        container.addView(itemView, 0);
        return itemView;
    }

    /**
     * Maps known English document names to localized labels, and several names share one label:
     * "Number Plate" and "License Plate" both show the number plate string. Any other name,
     * including one that differs only in case, is shown as is.
     */
    public void setDocumentTitle(String title, AutoFitFontTextView label) {
        switch (title) {
            case "Drivers License":
                label.setText(context.getString(R.string.signup_viewpager_tv_driving_license));
                break;
            case "Motor vehicle Registration Document":
                label.setText(context.getString(R.string.signup_viewpager_tv_motor_vehicle_registration_document));
                break;
            case "Full Coverage Car Insurance":
            case "Taxi Insurance":
                label.setText(context.getString(R.string.signup_viewpager_tv_taxi_Insurance));
                break;
            case "Taxi Fitness":
            case "Vehicle Inspection Form":
                label.setText(context.getString(R.string.signup_viewpager_tv_taxi_fitness));
                break;
            case "Taxi Licence":
            case "Picture of Vehicle":
                label.setText(context.getString(R.string.signup_viewpager_tv_taxi_licence));
                break;
            case "Number Plate":
            case "License Plate":
                label.setText(context.getString(R.string.signup_viewpager_tv_number_plate));
                break;
            default:
                label.setText(title);
                break;
        }

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    // Pages are always recreated when the data set changes.
    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }
}
