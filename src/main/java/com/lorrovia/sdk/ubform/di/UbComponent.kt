package com.lorrovia.sdk.ubform.di

import com.lorrovia.sdk.ubform.LorroviaInternal

/**
 * Component holder to access DI.
 * By default it will access the dependencies scoped to this process.
 */
internal object UbComponent {

    /**
     * When set, mock overrides the process-wide component for every caller.
     */
    var mock: Component? = null

    operator fun invoke(): Component =
        mock ?: LorroviaInternal.getInstance().component
}
