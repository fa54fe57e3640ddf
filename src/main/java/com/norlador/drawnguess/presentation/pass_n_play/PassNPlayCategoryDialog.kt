/*
 * Shows the Pass 'n Play category picker as bottom-sheet content. It reads a per-language asset
 * that maps category titles to word lists and lays the titles out as tappable cards in a
 * two-column grid. A shared product flag, set from billing queries and a subscription listener,
 * controls whether cards marked "Locked" open a purchase sheet or report the chosen category to
 * the caller as JSON. The unlock sheet and a terms-of-use sheet are composed only while their own
 * sheet states are expanded. The unlock sheet can open the terms sheet and ask for product status
 * again.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.app.miinapp.MiBillingManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.base.BaseBottomSheetDialog
import com.norlador.drawnguess.presentation.feeds.FeedUnlockFeaturesDialog
import com.norlador.drawnguess.presentation.pass_n_play.data.Category
import com.norlador.drawnguess.presentation.settings.SettingsViewModel
import com.norlador.drawnguess.presentation.settings.WebViewDialog
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.utils.Constants
import com.norlador.drawnguess.utils.scaleDensity
import com.norlador.drawnguess.utils.scaleHeight
import com.norlador.drawnguess.utils.scaleWidth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.InputStreamReader

/**
 * Renders one category card and returns the card's original title together with its icon glyph
 * through onClick. The stripped name selects the glyph, and the "Locked" marker controls the lock
 * badge.
 */
@Composable
fun CategoryItemView(title: String, unlocked: Boolean = false, onClick: (String, String) -> Unit) {
    // Strips the lock markers, so that one name matches every entry in the table below. For
    // example, "ANIMALS (Locked)" becomes "ANIMALS". Names missing from the table get an empty
    // glyph, so the card shows text only.
    val name = title.replace("(Unlocked)", "").replace("(Locked)", "").trim()
    // Icon glyph for each localized category name
    val unicode = when (name) {
        // toys
        "TOYS", "JOUETS", "\u0418\u0413\u0420\u0423\u0428\u041a\u0418", "BRINQUEDOS", "SPIELZEUGE", "JUGUETES",
        "\u304a\u3082\u3061\u3083", "GIOCATTOLI" -> "\ue3cf"
        // house items
        "HOUSE ITEMS", "ARTICLES DE MAISON", "HAUSARTIKEL", "OGGETTI DOMESTICI", "OBJETS MAISON",
        "ART\u00cdCULOS DEL HOGAR", "\u5bb6\u5ead\u7528\u54c1",
        "\u041f\u0420\u0415\u0414\u041c\u0415\u0422\u042b \u0414\u041e\u041c\u0410\u0428\u041d\u0415\u0413\u041e \u041e\u0411\u0418\u0425\u041e\u0414\u0410",
        "ITENS DOM\u00c9STICOS" -> "\uf6c0"
        // nature
        "NATURE", "NATURA", "NATUREZA", "\u81ea\u7136", "NATUR", "\u041f\u0420\u0418\u0420\u041e\u0414\u0410",
        "NATURALEZA" -> "\uf7ff"
        // vehicles
        "VEHICLES", "VE\u00cdCULOS", "V\u00c9HICULES", "\u4e57\u308a\u7269", "VEH\u00cdCULOS", "VEICOLI", "FAHRZEUGE",
        "\u0422\u0420\u0410\u041d\u0421\u041f\u041e\u0420\u0422" -> "\uf1b9"
        // clothing items
        "CLOTHING ITEMS", "ROUPAS", "INDUMENTI", "V\u00caTEMENTS", "\u8863\u985e", "ROPA", "KLEIDUNGSST\u00dcCKE",
        "\u041e\u0414\u0415\u0416\u0414\u0410" -> "\uf553"
        // food
        "FOOD", "ALIMENTS", "LEBENSMITTEL", "\u0415\u0414\u0410", "CIBI", "\u98df\u3079\u7269", "NOURRITURE",
        "COMIDA" -> "\uf5d1"
        // weather
        "WEATHER", "WETTER", "\u5929\u6c17", "CLIMA", "M\u00c9T\u00c9O", "TEMPO",
        "\u041f\u041e\u0413\u041e\u0414\u0410" -> "\uf0e7"
        // animals
        "ANIMALS", "ANIMAIS", "ANIMALI", "ANIMAUX", "ANIMALES", "\u52d5\u7269", "TIERE",
        "\u0416\u0418\u0412\u041e\u0422\u041d\u042b\u0415" -> "\uf1b0"
        // emotions
        "EMOTIONS", "EMO\u00c7\u00d5ES", "EMOCIONES", "\u611f\u60c5", "\u00c9MOTIONS", "EMOTIONEN",
        "\u042d\u041c\u041e\u0426\u0418\u0418", "EMOZIONI" -> "\uf118"
        // all
        "ALL", "\u0412\u0421\u0415", "ALLE", "TOUS", "Tout", "\u3059\u3079\u3066", "TODOS", "TUTTI" -> "\uf004"
        else ->
            ""
    }


    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .height(214.dp)
            .clickable {
                // Passes the unstripped title, so the dialog can still test it for the "Locked"
                // marker.
                onClick(title, unicode)
            },
        contentAlignment = Alignment.BottomStart
    ) {
        // The cropped background image sits under the centered column, which stacks the name, a
        // spacer and the glyph.
        Image(
            painter = painterResource(id = R.drawable.ic_pass_n_play_category_back),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier.padding(horizontal = 10.dp),
                text = name,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.displayLarge.copy(
                    fontFamily = null,
                    fontWeight = FontWeight.Bold,
                    fontSize = 23.sp,
                    color = Color.Yellow,
                    lineHeight = 30.sp
                )
            )
            Spacer(modifier = Modifier.height(25.dp))

            // The glyph only renders with secondaryFontFamily. The name above uses no explicit
            // font family.
            Text(
                text = unicode,
                style = MaterialTheme.typography.displayLarge.copy(
                    fontSize = 58.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = secondaryFontFamily,
                    color = Color.Yellow,
                ),
            )
        }

        // The badge appears only when both conditions hold: the product flag is false and the
        // title carries "Locked". Titles with "(Unlocked)" never match, because that string
        // contains a lowercase "locked".
        if (unlocked.not()) {
            if (title.contains("Locked")) {
                Text(
                    modifier = Modifier.padding(10.dp),
                    text = "\uF023",
                    style = MaterialTheme.typography.displayLarge.copy(
                        fontFamily = secondaryFontFamily,
                        fontWeight = FontWeight.Normal,
                        fontSize = 22.sp,
                        color = Color.Yellow,
                    ),
                )
            }
        }
    }
}

/**
 * Reports events to the caller through onClick(payload, tag, productFlag). The Done button sends
 * an empty payload with "done", and a category tap sends the category JSON with "item clicked".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PassNPlayCategoryDialog(
    miInAppState: MiInAppState,
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
    onClick: (String, String, Boolean) -> Unit,
) {
    val settingsViewModel: SettingsViewModel = hiltViewModel()
    // The language value picks the asset file, so a language change can reload the categories.
    val lang = settingsViewModel.localLang.collectAsState()
    val context = LocalContext.current
    println("Lang : ${lang.value}")
    // Builds the asset name from the language. For example, "pt-BR" becomes "category_pt_br.json".
    // Gson parses the file into a map from each displayed title to its list of words.
    val categories by remember(lang) {
        derivedStateOf {
            val ins =
                context.assets.open("category_${lang.value.replace("-", "_").lowercase()}.json")
            InputStreamReader(ins).use {
                Gson().fromJson<Map<String, List<String>>>(
                    it,
                    object : TypeToken<Map<String, List<String>>>() {}.type
                )
            }
        }
    }
    val lazyGridState = rememberLazyGridState()
    // Wrapped in derivedStateOf, so recomposition happens only when the visible index changes, not
    // on every scroll frame.
    val firstVisibleItemIndex = remember {
        derivedStateOf {
            lazyGridState.firstVisibleItemIndex
        }
    }

    // Starts as true, so cards act as unlocked until the first billing callback overwrites the
    // value.
    val product = remember {
        mutableStateOf(true)
    }

    val unlockSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val termsOfUseSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Runs once per composition entry and registers two writers of the product flag. The product
    // query stores its Boolean result. The listener sets the flag to true only when the reported
    // id is one of Constants.productIds.
    LaunchedEffect(Unit) {
        miInAppState.queryProducts(Constants.productIds) {
            product.value = it
        }
        miInAppState.addSubscriptionListener {
            product.value = Constants.productIds.contains(it)
        }
    }

    // This cast throws if the billing service is anything other than a MiBillingManager.
    val subscriptions = (miInAppState.miInApp.billingService() as MiBillingManager).subscriptionMap
    // Logs the subscription map serialized as JSON.
    android.util.Log.d("Subscription", "Subscription data is here ${Gson().toJson(subscriptions)}")

    DrawNGuessTheme {
        // Scales spacing from screen metrics. For example, with a width of 1080, a height of 2340
        // and a density of 3, the margin is 1080 × 0.04 / 3 = 14.4.dp and the vertical space is
        // 2340 × 0.02 / 3 = 15.6.dp.
        val margin = (scaleWidth.coerceAtMost(scaleHeight) * 0.04f / scaleDensity).dp
        val spaceVertical = (scaleWidth.coerceAtLeast(scaleHeight) * 0.02f / scaleDensity).dp
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = margin, top = spaceVertical, end = margin),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Box(modifier = Modifier) {
                // Index 0 is the header that spans the full width. The hint appears only after the
                // user scrolls the header out of view.
                if (firstVisibleItemIndex.value > 0)
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp)
                            .align(Alignment.Center),
                        text = stringResource(id = R.string.scroll_to_choose_category),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.displayLarge.copy(
                            fontWeight = FontWeight.Bold,
                            fontSize = 15.sp
                        )
                    )
                Text(
                    modifier = Modifier
                        .padding(top = 3.dp, end = 3.dp, bottom = 3.dp)
                        .clickable {
                            // Hides the sheet before notifying the caller, so the callback runs
                            // after the hide animation ends.
                            coroutineScope.launch {
                                modalBottomSheetState.hide()
                                onClick("", "done", product.value)
                            }
                        },
                    text = stringResource(id = R.string.done),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.Medium,
                        fontSize = 15.sp,
                        fontStyle = FontStyle.Normal
                    )
                )
            }

            LazyVerticalGrid(
                state = lazyGridState,
                columns = GridCells.Fixed(count = 2),
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .padding(top = 10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                contentPadding = PaddingValues(bottom = 20.dp)
            ) {
                // The header spans both fixed columns, so the category cards start on the next
                // row.
                item(span = { GridItemSpan(2) }) {
                    PassNPlayCategoryHeader()
                }
                // Adds one card per map key, in the order of categories.keys. The key also looks
                // up the word list when the card is selected.
                categories.keys.forEach {
                    item {
                        CategoryItemView(
                            title = it,
                            unlocked = product.value,
                            onClick = { catTitle, catUnicode ->

                                if (product.value.not() && catTitle.contains("Locked")) {
                                    coroutineScope.launch {
                                        unlockSheetState.show()
                                    }
                                } else {
                                    // A key with no entry in the map produces an empty word list
                                    // instead of null.
                                    val selectedCategory =
                                        Category(
                                            catTitle,
                                            catUnicode,
                                            categories.get(it) ?: listOf()
                                        )
                                    // The caller receives the category as a Gson JSON string, not
                                    // as an object.
                                    val categoryJson = Gson().toJson(selectedCategory)
                                    onClick(
                                        categoryJson,
                                        "item clicked",
                                        product.value
                                    )

                                    println("Sub Category : ${categories.get(it)}")
                                }
                            })
                    }

                }

            }


        }
        // The unlock sheet exists in composition only while its state is Expanded, which the lock
        // tap requests through show().
        if (unlockSheetState.currentValue == SheetValue.Expanded) {
            BaseBottomSheetDialog(
                sheetState = unlockSheetState
            ) {
                // The first callback opens the terms sheet. The second runs the product query
                // again, so a completed purchase can flip the flag and unlock the cards.
                FeedUnlockFeaturesDialog(miInAppState, coroutineScope, unlockSheetState, {
                    coroutineScope.launch {
                        termsOfUseSheetState.show()
                    }
                }, {
                    miInAppState.queryProducts(Constants.productIds) {
                        product.value = it
                    }
                })
            }
        }
        // Composed on the same Expanded rule as the unlock sheet. It is opened from inside the
        // unlock sheet.
        if (termsOfUseSheetState.currentValue == SheetValue.Expanded) {
            BaseBottomSheetDialog(
                sheetState = termsOfUseSheetState
            ) {
                val termsTitle = stringResource(id = R.string.terms_of_use)
                // The trailing lambda is empty, so closing the web view triggers no extra work
                // here.
                WebViewDialog(coroutineScope, termsOfUseSheetState, "https://www.app.example/termsofuse", termsTitle) {}
            }
        }
    }
}

/**
 * Grid header text, centered across the full width of the row that spans both columns.
 */
@Composable
fun PassNPlayCategoryHeader() {
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(id = R.string.pass_n_play_category_header),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.displayLarge.copy(fontWeight = FontWeight.Bold, fontSize = 22.sp)
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview(showBackground = true)
@Composable
fun PreviewPassNPlayCategoryDialog() {

    // The preview creates a scope and a sheet state and composes only the theme wrapper.
    val coroutineScope = rememberCoroutineScope()
    val modalDemoBottomSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
    DrawNGuessTheme {
    }
}
