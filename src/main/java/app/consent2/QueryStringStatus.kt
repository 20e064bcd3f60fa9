package app.consent2

/**
 * The serialized names are consent and legitimate_interest; legInt maps to the latter.
 */
internal data class QueryStringStatus(
    @fe.c_2("consent") val consent: QueryStringItemsList,
    @fe.c_2("legitimate_interest") val legInt: QueryStringItemsList
)
