package reflection

/**
 * Captures a response type for Gson: a subclass's `type` is its type argument.
 */
typealias TypeHolder<T> = com.google.gson.reflect.TypeToken<T>
