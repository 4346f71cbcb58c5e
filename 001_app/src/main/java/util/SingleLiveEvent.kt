package util

import androidx.lifecycle.MutableLiveData

/** A LiveData for one-off events (a purchase); BillingClientLifecycle only creates it. */
class SingleLiveEvent<T> : MutableLiveData<T>()
