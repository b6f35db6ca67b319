/*
 * Declares a subcomponent that performs member injection into a ShareResponseReceiver. Its nested
 * AndroidInjector.Factory builds that subcomponent from the receiver instance being injected.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.edit.share.ShareResponseReceiver;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class ShareResponseReceiverModule_ContributesMyTestReceiver {
    @Subcomponent
    public interface ShareResponseReceiverSubcomponent extends AndroidInjector<ShareResponseReceiver> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ShareResponseReceiver> {
        }
    }
}
