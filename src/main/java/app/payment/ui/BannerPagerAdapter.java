/*
 * Supplies ViewPager pages that each show one banner image from the Banner at that position.
 * instantiateItem returns the page view itself as the page key, which is why isViewFromObject
 * compares by identity and destroyItem removes the object as a view.
 */
package app.payment.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.briterel.mpaymitra.R;
import app.model.Banner;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {
    public ArrayList<Banner> banners;

    public Context context;

    public BannerPagerAdapter(Context context, ArrayList<Banner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        ((ViewPager) viewGroup).removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // Inflated without a parent; the page is attached by the addView call below, at index 0.
        View page = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.banner_item, null);
        ImageView imageView = page.findViewById(R.id.banner_Img);
        try {
            imageView.setImageResource(this.banners.get(position).imageRes);
            ((ViewPager) viewGroup).addView(page, 0);
        } catch (Exception e) {
            // If setting the image or adding the page throws, the trace is printed and the page is
            // still returned as the key.
            e.printStackTrace();
        }
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
