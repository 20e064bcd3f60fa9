// Stand-in for the consent SDK's TV vendor legal basis (io.didomi.sdk:android, not served here).
package io.didomi.sdk.vendors.ctv.model

enum class TVVendorLegalType { CONSENT, LEGINT }
