/*
 * Builds the options object of one ad zone as JSON. The Builder adds collocation and section
 * strings and protocol ids under the protocols key. build() wraps the result in a payload that
 * only the Builder can create, and check() judges it by whether anything was added.
 */
package cz.obrirel.ads.request.payload

import kotlinx.serialization.json.JsonObject

/**
 * Options of one ad zone: collocation, section and the VAST protocols that the player accepts.
 */
class OptionsJsonObjectPayload private constructor(payload: JsonObject) : JsonObjectPayload(payload) {

    /**
     * An empty payload fails check(), so get() throws when no option was added.
     */
    override fun check(): Boolean {
        return payload.isNotEmpty()
    }

    /**
     * VAST versions by their OpenRTB protocol ids.
     */
    enum class Protocol(val value: Int) {
        VAST_2_0(2),
        VAST_3_0(3),
        VAST_4_0(7),
        VAST_4_1(11),
    }

    class Builder : JsonObjectPayload.Builder<OptionsJsonObjectPayload>() {

        fun addCollocation(value: String): Builder = apply {
            add(COLLOCATION, value)
        }

        fun addSection(value: String): Builder = apply {
            add(SECTION, value)
        }

        fun addProtocol(value: Protocol): Builder = apply {
            // Sends the enum's numeric value, not its name, through addValueIntoArray: VAST_4_1
            // goes in as 11.
            addValueIntoArray(value.value, PROTOCOLS)
        }

        /**
         * Override hook of JsonObjectPayload.Builder; with the constructor private, this is the
         * only place the payload is created.
         */
        override fun build(jsonObject: JsonObject): OptionsJsonObjectPayload {
            return OptionsJsonObjectPayload(jsonObject)
        }

        companion object {
            /**
             * Keys of the zone options object as they appear in the JSON.
             */
            const val COLLOCATION = "collocation"
            const val SECTION = "section"
            const val PROTOCOLS = "protocols"
        }
    }
}
