/*
 * Defines a single-method contract for any type that can hand out an AndroidX ViewModelStore.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModelStore;

public interface StoreOwner {
    ViewModelStore getViewModelStore();
}
