/*
 * Renders the body of a bottom sheet that offers to unlock all features. The sheet shows a
 * scrolling strip of feed items in two rows, an offer line with the yearly price, a purchase
 * button, and restore and terms links. Feed items come from a Hilt-provided FeedViewModel as
 * LiveData, while prices and purchase actions come from the optional MiInAppState and its billing
 * manager. The caller owns the sheet state and coroutine scope, and this code hides the sheet when
 * a subscription event arrives or the hint text is tapped. A restore result is kept in remembered
 * state and shown in an alert dialog that clears its own flag when dismissed.
 */
package com.norlador.drawnguess.presentation.feeds

import com.norlador.drawnguess.core.extensions.findMainActivity
import android.util.Log
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.app.miinapp.MiBillingManager
import com.google.gson.Gson
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.component.CommonPositiveAlertDialog
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.utils.Constants
import com.norlador.drawnguess.utils.scaleDivisor
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * With a null inAppState, the billing query, listener, price lookup and restore link do nothing,
 * and the offer shows an empty price. The purchase button also does nothing then, because the
 * product map is null. dispose runs once when this composable leaves composition, and onClick
 * receives the fixed string "Terms of use".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedUnlockFeaturesDialog(
    inAppState: MiInAppState? = null,
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
    onClick: (String) -> Unit,
    dispose: () -> Unit,
) {
    DrawNGuessTheme {

        // Counts restore callbacks. It is read and written inside the restore lambda below; see
        // there for how it gates the dialog.
        var count by remember { mutableIntStateOf(0) }


        val feedViewModel: FeedViewModel = hiltViewModel()
        // observeAsState starts from an empty list, so both item rows render nothing until the
        // LiveData emits.
        val feedItems by feedViewModel.feedItems.observeAsState(emptyList())

        // Keyed on Unit, so the effect is set up once per entry into composition, and its
        // onDispose calls dispose once when the sheet content leaves.
        DisposableEffect(Unit) {
            onDispose {
                dispose()
            }
        }

        // The hosting activity must be MainActivity. The activity is needed to launch purchase
        // flows; a bottom sheet's window wraps it in a ContextThemeWrapper, so it is unwrapped.
        val mainActivity: MainActivity = LocalContext.current.findMainActivity()


        // Drives the restore alert: this flag decides whether the dialog block near the end is
        // composed, while isTermsAccepted below holds the last restore outcome.
        val isOpenAlertDialogRestore = remember { mutableStateOf(false) }

        val alertTitle = stringResource(id = R.string.msg_alert_title_restore)

        val isTermsAccepted = remember {
            mutableStateOf(false)
        }
        // Written during composition from the restore outcome, just before the dialog is shown.
        val alertMessage = remember { mutableStateOf("") }
        // Set by the product query callback and by the subscription listener.
        val isTermsAcceptedState = remember { mutableStateOf(false) }

        // Runs once per entry into composition, so the product query and the subscription listener
        // are registered a single time rather than on each recomposition.
        LaunchedEffect(Unit) {
            inAppState?.let {
                // The callback's boolean reports whether querying the premium product ids
                // succeeded.
                it.queryProducts(productID = Constants.premium_product_ids) { success ->
                    isTermsAcceptedState.value = success
                }
                // When a subscription event reports a product id, the flag becomes true only if
                // that id is among the premium ids, and the sheet is hidden whatever the id was.
                it.addSubscriptionListener {
                    isTermsAcceptedState.value = Constants.premium_product_ids.contains(it)
                    // hide() is a suspend function, so it is launched in the caller-supplied
                    // scope.
                    coroutineScope.launch {
                        modalBottomSheetState.hide()
                    }
                }
            }
        }


        // Casts the billing manager to MiBillingManager to reach productDetailsMap, which maps a
        // product key to a list of detail entries. The map is read again on every recomposition.
        val totalAvailableProducts =
            inAppState?.let { (it.miInApp.billingManager as MiBillingManager).productDetailsMap }

        // Serialises the whole map with Gson on each recomposition, only for the debug log.
        Log.d("Subscription", "Subscription data is here ${Gson().toJson(totalAvailableProducts)}")


        // Stays empty when inAppState is null or the map has no "unlockallfeatures" entry, so the
        // offer text then has an empty price slot.
        var priceOfYearlyProduct: String = ""

        totalAvailableProducts?.let {
            val listOfUnlockFeature =
                it.get("unlockallfeatures")

            // Picks the entry whose planId is the yearly plan; its formattedPrice becomes the
            // price shown in the offer.
            val setOfProduct =
                listOfUnlockFeature?.first { it.planId == "unlockallfeaturesyearly" }
            priceOfYearlyProduct = setOfProduct?.formattedPrice ?: ""
        }

        // String.format fills the price into the offer template from resources; for example, a
        // price of "$9.99" replaces the template's format placeholder.
        val unlockOffer = String.format(
            stringResource(id = R.string.txt_unlock_all_offer), priceOfYearlyProduct
        )

        // Sizes in this layout are fractions of a screen side divided by scaleDivisor:
        // coerceAtLeast picks the longer side and coerceAtMost the shorter. For example, with a
        // longer side of 800 and a scaleDivisor of 2, the top padding is 800 × 0.02 / 2 = 8 dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = (screenWidth.coerceAtLeast(screenHeight) * 0.02f).div(scaleDivisor).dp
                ),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) gives the text and item strip all height left after the fixed-height
            // button area below. SpaceBetween on the outer column pushes that area to the bottom.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // Tapping this hint dismisses the sheet through the caller's sheet state.
                Text(
                    text = stringResource(id = R.string.txt_hint_unlock_all),
                    modifier = Modifier
                        .padding(3.dp)
                        .padding(start = (screenWidth.coerceAtMost(screenHeight) * 0.04f).div(scaleDivisor).dp)
                        .clickable {
                            coroutineScope.launch {
                                modalBottomSheetState.hide()
                            }
                        },
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 15.sp, fontWeight = FontWeight.Normal
                    )
                )


                Spacer(
                    modifier = Modifier.height(
                        (screenWidth.coerceAtLeast(screenHeight) * 0.055f).div(scaleDivisor).dp
                    )
                )


                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 5.dp),
                    text = stringResource(id = R.string.txt_unlock_feed_description),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.displayLarge
                )

                Spacer(
                    modifier = Modifier.height(
                        (screenWidth.coerceAtLeast(screenHeight) * 0.035f).div(scaleDivisor).dp
                    )
                )


                // basicMarquee scrolls the whole two-row block horizontally when it is wider than
                // the available width. The spacing between repetitions is a negative fraction
                // (-0.12) of the shorter side.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .basicMarquee(
                            spacing = MarqueeSpacing(
                                (screenWidth.coerceAtMost(screenHeight) * -0.12f).div(scaleDivisor)
                                    .dp
                            )
                        )
                        .padding(
                            start = (screenWidth.coerceAtMost(screenHeight) * 0.04f).div(scaleDivisor)
                                .dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Column {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // A spacer goes between neighbouring items but not after the last one,
                            // so three items get two spacers.
                            feedItems.forEachIndexed { index, item ->
                                // Display the icon and text as specified
                                FeedDesComponent(
                                    iconResId = item.feedIcon,
                                    iconText = item.iconText,
                                    desText = stringResource(id = item.actionText)
                                )
                                if (index != feedItems.size - 1) {
                                    Spacer(
                                        modifier = Modifier.width(
                                            (screenWidth.coerceAtMost(screenHeight) * 0.01f).div(
                                                scaleDivisor
                                            )
                                                .dp
                                        )
                                    )
                                }
                            }
                        }

                        Spacer(
                            modifier = Modifier.height(
                                (screenWidth.coerceAtLeast(screenHeight) * 0.01f).div(scaleDivisor).dp
                            )
                        )

                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The second row shows the same items in reverse order. A leading
                            // spacer of 0.11 of the shorter side shifts it right, so the two rows
                            // are staggered. Comparing against feedItems.size still works here
                            // because the reversed list has the same length.
                            feedItems.reversed().forEachIndexed { index, item ->
                                // Offset the second row of items
                                if (index == 0) {
                                    Spacer(
                                        modifier = Modifier.width(
                                            (screenWidth.coerceAtMost(screenHeight) * 0.11f).div(
                                                scaleDivisor
                                            )
                                                .dp
                                        )
                                    )
                                }
                                FeedDesComponent(
                                    iconResId = item.feedIcon,
                                    iconText = item.iconText,
                                    desText = stringResource(id = item.actionText)
                                )
                                if (index != feedItems.size - 1) {
                                    Spacer(
                                        modifier = Modifier.width(
                                            (screenWidth.coerceAtMost(screenHeight) * 0.01f).div(
                                                scaleDivisor
                                            )
                                                .dp
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Has a fixed height of 0.24 of the longer side and aligns its content to the bottom
            // center, so the offer, button and links sit at the bottom of the sheet.
            Box(
                modifier = Modifier
                    .height((screenWidth.coerceAtLeast(screenHeight) * 0.24f).div(scaleDivisor).dp)
                    .padding(
                        start = (screenWidth.coerceAtMost(screenHeight) * 0.08f).div(scaleDivisor).dp,
                        end = (screenWidth.coerceAtMost(screenHeight) * 0.08f).div(scaleDivisor).dp
                    ),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(
                    modifier = Modifier.padding(
                        bottom = (screenWidth.coerceAtLeast(screenHeight) * 0.05f).div(scaleDivisor).dp
                    ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // unlock all Offer
                    Text(
                        text = unlockOffer,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontSize = 12.sp, fontWeight = FontWeight.SemiBold
                        ),
                        textAlign = TextAlign.Center
                    )

                    Spacer(
                        modifier = Modifier.height(
                            (screenWidth.coerceAtLeast(screenHeight) * 0.02f).div(scaleDivisor).dp
                        )
                    )

                    // The button font shrinks for longer localised labels: more than 30 characters
                    // gives 13 sp, 25 to 30 gives 15 sp, and shorter labels get 22 sp. A
                    // 28-character label therefore gets 15 sp.
                    val str = stringResource(id = R.string.unlock_all_features)
                    val fontSize =
                        if (str.length > 30) 13.sp else if (str.length > 24) 15.sp else 22.sp
                    CommonButtonComponent(
                        text = str,
                        fontSize = fontSize
                    ) {
                        // Launches a purchase flow for each detail entry in every product list of
                        // the map, passing that entry's productId and offerToken. The MainActivity
                        // found above is the launching activity. productId is asserted non-null.
                        // inAppState is reached only when the map exists, and the map exists only
                        // when inAppState is non-null.
                        totalAvailableProducts?.forEach { item ->
                            item.value.forEach {
                                val productID = it.productId!!
                                inAppState!!.miInApp.billingManager
                                    .launchPurchaseFlow(mainActivity, productID, it.offerToken)
                            }
                        }
                    }

                    Spacer(
                        modifier = Modifier.height(
                            (screenWidth.coerceAtLeast(screenHeight) * 0.02f).div(scaleDivisor).dp
                        )
                    )


                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(id = R.string.txt_des_restore_purchase),
                            modifier = Modifier
                                .clickable {
                                    // The restore result depends on count. The first callback only
                                    // moves count from 0 to 1. Each later callback sees 1, stores
                                    // the result, opens the dialog, resets count to 0 and then
                                    // increments it back to 1. So the dialog appears from the
                                    // second callback onward, not the first. count is remembered
                                    // Compose state, so it persists across recompositions.
                                    inAppState?.let { sharedInApp ->
                                        sharedInApp.miInApp.billingManager.restorePurchases { isSucces ->
                                            if (count == 1) {
                                                isTermsAccepted.value = isSucces
                                                isOpenAlertDialogRestore.value = true
                                                count = 0
                                            }
                                            count++

                                        }
                                    }
                                },
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontSize = 12.sp, fontWeight = FontWeight.SemiBold
                            )
                        )

                        Spacer(modifier = Modifier.width(5.dp))

                        Text(
                            text = "|",
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontSize = 12.sp, fontWeight = FontWeight.SemiBold
                            )
                        )

                        Spacer(modifier = Modifier.width(5.dp))
                        // terms of use
                        Text(
                            text = stringResource(id = R.string.terms_of_use),
                            modifier = Modifier
                                .clickable {
                                    // The caller decides what to open; only this fixed label is
                                    // passed.
                                    onClick.invoke("Terms of use")
                                },
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontSize = 12.sp, fontWeight = FontWeight.SemiBold
                            )
                        )

                    }
                }
            }

            // Dialogs
            if (isOpenAlertDialogRestore.value) {
                // Chosen during composition each time the dialog block runs: success text if the
                // stored restore outcome is true, failure text otherwise.
                alertMessage.value = if (isTermsAccepted.value) {
                    stringResource(id = R.string.msg_success_restore)
                } else {
                    stringResource(id = R.string.msg_failure_restore)
                }

                CommonPositiveAlertDialog(
                    title = alertTitle,
                    message = alertMessage.value,
                    okButtonText = stringResource(id = R.string.txt_ok)
                ) {
                    // Clearing the flag removes this block on the next recomposition; count is
                    // left as it is.
                    isOpenAlertDialogRestore.value = false
                }
            }

        }
    }
}


//---------------------------------------------------- Preview -----------------------------------------------------

@OptIn(ExperimentalMaterial3Api::class)
@Preview(showSystemUi = true)
@Composable
fun PreviewFeedUnlockFeatures() {
    // skipPartiallyExpanded makes the preview's sheet state skip the half-open step and open at
    // full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    DrawNGuessTheme {
        // Passing a null inAppState shows the layout without billing: no queries, an empty price,
        // and purchase and restore actions that do nothing.
        FeedUnlockFeaturesDialog(
            inAppState = null,
            coroutineScope = scope,
            modalBottomSheetState = sheetState,
            onClick = {},
            dispose = {})
    }
}
