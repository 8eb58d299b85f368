/*
 * Packages the deletion of one banner as a no-argument function, so it can be passed wherever a ()
 * -> Unit callback is expected.
 */
package com.example.c_kart.ui.screens

import com.example.c_kart.data.model.Banner
import com.example.c_kart.ui.viewmodel.ProductViewModel

class DeleteBannerAction(
    private val viewModel: ProductViewModel,
    private val banner: Banner,
    private val onError: (String) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        viewModel.deleteBanner(banner.id, onError)
    }
}
