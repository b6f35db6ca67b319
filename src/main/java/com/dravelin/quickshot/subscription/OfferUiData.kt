package com.dravelin.quickshot.subscription

/**
 * Holds the selected offer ID and a list of the available offer UI models.
 */
data class OfferUiData(
    val selectedOfferId: String,
    val offerUiModels: List<OfferUiModel>
) {
    /**
     * A blank ID or one matching no model throws IllegalArgumentException. That is why first() in
     * findSelectedOfferUiModel always finds a match.
     */
    init {
        require(selectedOfferId.isNotBlank())
        require(offerUiModels.find { it.id == selectedOfferId } != null) {
            "No SkuUiModel found corresponding to the selected offer ID. OfferUiData: $this"
        }
    }

    fun findSelectedOfferUiModel(): OfferUiModel {
        return offerUiModels.first { it.id == selectedOfferId }
    }
}
