package util

/** Receives the result of an asynchronous request: the data, or the reason it failed. */
interface ResultCallback<T> {
    /**
     * data may be null even when the request succeeded.
     */
    fun onSuccess(data: T?)

    fun onError(message: String)
}
