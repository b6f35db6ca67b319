package com.dravelin.quickshot.imports;

import dagger.MembersInjector;

/**
 * Declares no members, so it sets nothing on the dialog.
 */
public final class DeleteSessionDialog_MembersInjector implements MembersInjector<DeleteSessionDialog> {
}
