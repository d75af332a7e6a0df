package com.lorrovia.sdk.ubform.response

sealed class UbError(message: String) : Exception(message) {

    /**
     * A response that could not be read, or a request the server refused.
     */
    class UbParseError(message: String) : UbError(message)
}
