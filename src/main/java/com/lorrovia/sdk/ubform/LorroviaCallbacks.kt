package com.lorrovia.sdk.ubform

import com.lorrovia.sdk.ubform.sdk.form.FormClient

/**
 * Called on the main thread once the SDK has started, also when the service could not be reached.
 */
interface LorroviaReadyCallback {
    fun onLorroviaInitialized()
}

interface LorroviaFormCallback {
    fun formLoadSuccess(formClient: FormClient)

    fun formLoadFail()

    fun mainButtonTextUpdated(text: String)
}
