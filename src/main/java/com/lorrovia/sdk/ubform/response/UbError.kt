package com.lorrovia.sdk.ubform.response

sealed class UbError(message: String) : Throwable(message) {

    /**
     * A response that could not be read, or a request the server refused.
     */
    class UbParseError(message: String) : UbError(message)
}
