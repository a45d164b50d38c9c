/*
 * Base activity that sets up the content view, view binding, analytics and a presenter holder
 * before subclass setup runs.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Sets the layout named by getLayoutConfig() ("layoutId", and "binding" TRUE for a data-binding
 * layout), binds the views, then calls initialize().
 */
public abstract class BaseActivity<P> extends AppCompatActivity {

    protected FirebaseAnalytics analytics;

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> config = getLayoutConfig();
        // A missing "layoutId" fails with NullPointerException on unboxing.
        int layoutId = (Integer) config.get("layoutId");
        // A missing or non-Boolean "binding" entry means a plain setContentView.
        if (Boolean.TRUE.equals(config.get("binding"))) {
            DataBindingUtil.setContentView(this, layoutId);
        } else {
            setContentView(layoutId);
        }
        // Must follow the content view, since ButterKnife looks up views in it.
        ButterKnife.bind(this);
        // Set before initialize() so subclasses can log from there.
        analytics = FirebaseAnalytics.getInstance(this);
        initialize();
    }

    protected abstract Map<String, Object> getLayoutConfig();

    public void initialize() {
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public P getPresenter() {
        return presenter;
    }
}
