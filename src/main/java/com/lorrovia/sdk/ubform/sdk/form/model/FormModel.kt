package com.lorrovia.sdk.ubform.sdk.form.model

import org.json.JSONObject
import java.io.Serializable

/**
 * One question of a form. type is "rating" (1 to 5 stars), "choice" (one of options) or "text".
 */
data class FormField(
    val id: String,
    val type: String,
    val title: String,
    val required: Boolean,
    val options: List<String>
) : Serializable

/**
 * A form as the server defines it. campaignId and customVars are set by the SDK for a campaign
 * form and go out with its submission.
 */
data class FormModel(
    val formId: String,
    val title: String,
    val buttonText: String,
    val fields: List<FormField>,
    val campaignId: String? = null,
    val customVars: Map<String, String> = emptyMap()
) : Serializable {

    companion object {
        fun fromJson(json: JSONObject): FormModel {
            val fields = json.getJSONArray("fields")
            return FormModel(
                json.getString("formId"),
                json.optString("title"),
                json.optString("button", "Send"),
                (0 until fields.length()).map { index ->
                    val field = fields.getJSONObject(index)
                    val options = field.optJSONArray("options")
                    FormField(
                        field.getString("id"),
                        field.optString("type", "text"),
                        field.optString("title"),
                        field.optBoolean("required"),
                        (0 until (options?.length() ?: 0)).map { options!!.getString(it) }
                    )
                }
            )
        }
    }
}
