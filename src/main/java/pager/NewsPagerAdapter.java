/*
 * Supplies news pages to a ViewPager. instantiateItem inflates news_item, fills in the name and
 * first picture, adds the view to the container and returns that same view as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes it. A null product list
 * gives zero pages. Tapping a page starts DisplayOffer with the Product as the product extra and
 * then marks ProductSaver initialized.
 */
package pager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrelia.smartwatchshopping.R;
import com.calrelia.smartwatchshopping.data.model.Product;
import com.calrelia.smartwatchshopping.ui.displayoffer.DisplayOffer;

import app.shopping.ProductSaver;

import java.util.List;

/**
 * One page per news product on the home page: its first picture and its name; a tap opens the
 * product's detail screen. The preferences are taken as the home page passes them; no page reads
 * them.
 */
public class NewsPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Product> products;

    public NewsPagerAdapter(Context context, List<Product> products, SharedPreferences preferences) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager asks only for positions below getCount, so a null list never reaches this
        // line.
        final Product product = products.get(position);
        // attachToRoot is false so inflate returns the page view itself rather than the container;
        // that view is added by hand below and used as the key.
        View view = LayoutInflater.from(context).inflate(R.layout.news_item, container, false);
        ((TextView) view.findViewById(R.id.news_name)).setText(product.getName());
        // Pictures are separated by ";;"; the first is shown.
        if (product.getPictureListUrl() != null)
            Glide.with(context)
                    .load(product.getPictureListUrl().split(";;")[0])
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into((ImageView) view.findViewById(R.id.news_image));
        view.setOnClickListener(v -> openProduct(product));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void openProduct(Product product) {
        Intent intent = new Intent(context, DisplayOffer.class);
        // CLEAR_TOP closes any screens above an existing DisplayOffer in the task, so the product
        // opens there rather than stacking on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("product", product);
        context.startActivity(intent);
        // startActivity returns before the new screen is created, so this flag is already set when
        // DisplayOffer starts.
        ProductSaver.setInitialized(true);
    }
}
