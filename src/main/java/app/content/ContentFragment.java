package app.content;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.lannerex.android.kompendium.R;
import com.revenuecat.purchases.PurchaserInfo;

import html.PurchaseManager;
import models.ContentModel;

/**
 * Shows the section chosen in the content list (position 0: the whole document) as HTML with the
 * language's stylesheet, once the subscription check allows it.
 */
public abstract class ContentFragment extends Fragment {

    public ContentFragment() {
        super(R.layout.fragment_content);
    }

    protected abstract ContentViewModel getViewModel();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LiveData<PurchaserInfo> purchaseInfo = getViewModel().getPurchaseInfo();
        // Null means the subscription is already known to be active.
        if (purchaseInfo == null) {
            showSection(view);
        } else {
            purchaseInfo.observe(getViewLifecycleOwner(), info -> {
                if (Boolean.TRUE.equals(PurchaseManager.INSTANCE.getPurchasedState().getValue())) {
                    showSection(view);
                } else {
                    view.findViewById(R.id.web_view).setVisibility(View.GONE);
                    view.findViewById(R.id.message).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void showSection(View view) {
        ContentViewModel viewModel = getViewModel();
        boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        ContentModel content = viewModel.getContent().getValue();
        String html;
        if (viewModel.getIndex() == 0 || content == null) {
            html = viewModel.getContentText(requireContext(), night);
        } else {
            html = viewModel.getSectionText(content.getContent().getSecond().get(viewModel.getIndex()),
                    requireContext(), night);
        }
        view.findViewById(R.id.message).setVisibility(View.GONE);
        WebView webView = view.findViewById(R.id.web_view);
        webView.setVisibility(View.VISIBLE);
        // The stylesheet named in the page is read from the assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }
}
