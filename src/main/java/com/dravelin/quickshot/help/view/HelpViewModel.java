/*
 * Keeps the help screen's items and its one-time network error flag while the fragment's view
 * model scope lasts. getHelpItems loads from the repository on the first call and returns that
 * same list afterwards. The fragment reads and clears the flag before showing its error dialog.
 */
package com.dravelin.quickshot.help.view;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.dravelin.quickshot.help.model.HelpItem;
import com.dravelin.quickshot.help.repository.HelpItemsRepository;
import com.dravelin.quickshot.utils.FeedBackMailSender;

import java.util.List;

import javax.inject.Inject;

public class HelpViewModel extends ViewModel {
    public final HelpItemsRepository repository;
    /**
     * Stays null until the first getHelpItems call fills it.
     */
    public List<HelpItem> cachedItems = null;
    /**
     * Starts true so that the first video error shows a dialog.
     */
    public boolean networkErrorPending = true;

    @Inject
    public HelpViewModel(HelpItemsRepository repository) {
        this.repository = repository;
    }

    public List<HelpItem> getHelpItems() {
        if (cachedItems == null) {
            cachedItems = repository.loadHelpItems();
        }

        return cachedItems;
    }

    public void sendFeedbackMail(Context context) {
        FeedBackMailSender.sendFeedbackEmail(context);
    }

    public void setNetworkErrorPending(boolean networkErrorPending) {
        this.networkErrorPending = networkErrorPending;
    }

    public boolean isNetworkErrorPending() {
        return networkErrorPending;
    }
}
