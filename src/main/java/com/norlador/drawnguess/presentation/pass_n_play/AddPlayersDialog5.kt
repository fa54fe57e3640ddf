/*
 * Composes a player setup screen. The root column holds a header box, a lazy player list and a
 * bottom button, and up to two BaseBottomSheetDialogs are composed after it. Click, pointer, list
 * and sheet behaviour all live in separate handler classes built from the constructor's states,
 * and this class only passes shared state into them. players and indexRef go to both the second
 * header action and the list content. hideSheetState goes to the first action and the button, and
 * sheetState and inputState go to the list and the first sheet. Each node is opened with
 * startReusableNode and closed by a matching endNode, so the order of those calls fixes the
 * nesting.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import android.content.Context
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnitKt
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.presentation.base.BaseBottomSheetDialog
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import kotlin.ranges.RangesKt

/**
 * Holds every state, callback and dependency the content needs. Nothing is created or remembered
 * here, so the caller owns them all and they persist across recompositions.
 */
class AddPlayersDialog5(
    private val sheetState: SheetState,
    private val bottomSheetState: SheetState,
    private val playerCountState: State<Int>,
    private val coroutineScope: CoroutineScope,
    private val hideSheetState: SheetState,
    private val players: SnapshotStateList<com.norlador.drawnguess.presentation.pass_n_play.PlayerNameDialog>,
    private val indexRef: Ref.IntRef,
    private val listState: LazyListState,
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val inputState: MutableState<String>,
    private val hintText: AnnotatedString,
    private val errorState: MutableState<String?>,
    private val viewModel: PassNPlayViewModel,
    private val context: Context,
    private val defaultName: String,
    private val onDone: () -> Unit,
    private val inAppState: MiInAppState
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the masked bits of changed equal 2 and the composer allows skipping. For
        // example, changed = 6 gives 6 and 11 = 2, so an unchanged call with skipping on returns
        // without emitting anything.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // Root column
        val topPadding = RangesKt.a(screenWidth, screenHeight) * 0.02f / screenDensity
        // Top padding is 0.02 of RangesKt.a(screenWidth, screenHeight) and each side is 0.04 of
        // RangesKt.c(...), all divided by screenDensity. For example, a result of 1080 with
        // screenDensity 2.75 gives a side padding of 1080 × 0.04 / 2.75 ≈ 15.7.
        val sideFactor = 0.04f
        val rootModifier = PaddingKt.j(
            SizeKt.c,
            RangesKt.c(screenWidth, screenHeight) * sideFactor / screenDensity,
            topPadding,
            RangesKt.c(screenWidth, screenHeight) * sideFactor / screenDensity,
            0.0f,
            8
        )
        // The same arrangement is used again for the action row.
        val arrangement = Arrangement.g
        val rootPolicy = ColumnKt.a(arrangement, Alignment.Companion.m, composer, 6)
        val rootKeyHash = composer.compoundKeyHash
        val rootLocals = composer.currentCompositionLocalMap
        val rootMaterialized = materializeModifier(composer, rootModifier)
        val constructor = ComposeUiNode.Constructor
        // Every node below repeats this sequence: check the applier, start a reusable node, create
        // it when inserting or reuse the existing one, then set the measure policy, composition
        // locals, key hash and modifier.
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater.b(composer, rootPolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        Updater.b(composer, rootLocals, setLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is applied only on first insertion or when the remembered hash differs, so
        // an unchanged node is not rewritten on recomposition.
        if (composer.inserting || composer.rememberedValue() != rootKeyHash) {
            composer.updateRememberedValue(rootKeyHash)
            composer.apply(rootKeyHash, setKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        Updater.b(composer, rootMaterialized, setModifier)

        // Shrink the header texts when either label is long
        val titleText = StringResources_androidKt.a(2131820946, composer)
        val secondActionLabel = StringResources_androidKt.a(2131820583, composer)
        // The size depends only on the title and the second action's label, the same resource ids
        // read again below, and the first action's label is not measured. Lengths 14 and 10 pass
        // the 15 check but fail the 12 check, giving TextUnitKt.b(12). Both at most 12 gives 15,
        // and either over 15 gives 11.
        val fontSize = if (titleText.length <= 15 && secondActionLabel.length <= 15) {
            if (titleText.length <= 12 && secondActionLabel.length <= 12) TextUnitKt.b(15) else TextUnitKt.b(12)
        } else {
            TextUnitKt.b(11)
        }

        // Header box
        val boxAlignment = Alignment.Companion.a
        // The header box wraps both the optional title and the action row, because the row's node
        // is ended before the header's.
        val headerPolicy = BoxKt.e(boxAlignment, false)
        val headerKeyHash = composer.compoundKeyHash
        val headerLocals = composer.currentCompositionLocalMap
        val headerMaterialized = materializeModifier(composer, Modifier)
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        Updater.b(composer, headerPolicy, setMeasurePolicy)
        Updater.b(composer, headerLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
            composer.updateRememberedValue(headerKeyHash)
            composer.apply(headerKeyHash, setKeyHash)
        }
        Updater.b(composer, headerMaterialized, setModifier)
        composer.L(-596469559)
        val playerCount = playerCountState.value
        val contentAlignment = Alignment.Companion.e
        // The title appears only while playerCountState holds a positive count. The state is read
        // during composition, so a change in the count recomposes this content.
        if (playerCount > 0) {
            val title = StringResources_androidKt.a(2131820946, composer)
            val titleStyle = TextStyle.a(
                0, 16777209, 0L, fontSize, 0L, 0L, null, MaterialTheme.b(composer).a, null, null,
                FontWeight.f, null
            )
            TextKt.b(
                title, with(BoxScopeInstance) { SizeKt.a.align(contentAlignment) }, 0L, 0L, null, null, null, 0L,
                null, TextAlign(3), 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65020
            )
        }
        composer.D()

        // Action row
        val fillElement = SizeKt.a
        val rowPolicy = RowKt.a(arrangement, Alignment.Companion.j, composer, 6)
        val rowKeyHash = composer.compoundKeyHash
        val rowLocals = composer.currentCompositionLocalMap
        val rowMaterialized = materializeModifier(composer, fillElement)
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        Updater.b(composer, rowPolicy, setMeasurePolicy)
        Updater.b(composer, rowLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
            composer.updateRememberedValue(rowKeyHash)
            composer.apply(rowKeyHash, setKeyHash)
        }
        Updater.b(composer, rowMaterialized, setModifier)
        val firstActionText = StringResources_androidKt.a(2131820584, composer)
        val actionBaseStyle = MaterialTheme.b(composer).k
        val actionWeight = FontWeight.d
        val firstActionStyle = TextStyle.a(
            0, 16777201, 0L, fontSize, 0L, 0L, null, actionBaseStyle, null, FontStyle(0), actionWeight, null
        )
        val actionPadding = 3f
        val firstActionModifier = PaddingKt.j(Modifier, 0.0f, actionPadding, actionPadding, actionPadding, 1)
        // The first action hands hideSheetState and coroutineScope to
        // AddPlayersDialogHideSheetClick, which runs on click.
        TextKt.b(
            firstActionText,
            ClickableKt.c(firstActionModifier, false, null, AddPlayersDialogHideSheetClick(hideSheetState, coroutineScope), 7),
            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, firstActionStyle, composer, 0, 0, 65532
        )
        val secondActionText = StringResources_androidKt.a(2131820583, composer)
        val secondActionStyle = TextStyle.a(
            0, 16777201, 0L, fontSize, 0L, 0L, null, MaterialTheme.b(composer).k, null, FontStyle(0), actionWeight, null
        )
        val secondActionModifier = PaddingKt.j(Modifier, 0.0f, actionPadding, actionPadding, actionPadding, 1)
        // The second action's click handler gets the same players list and indexRef as the list
        // content, so any change it makes to them shows up in the list.
        TextKt.b(
            secondActionText,
            ClickableKt.c(secondActionModifier, false, null, AddPlayersDialogPlayersClick(players, indexRef), 7),
            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, secondActionStyle, composer, 0, 0, 65532
        )
        // Closes the action row first, then the header box that contains it.
        composer.endNode()
        composer.endNode()

        // Player list box
        val listBoxModifier = PaddingKt.j(ColumnScope.a(fillElement), 0.0f, 10f, 0.0f, 0.0f, 13)
        val listBoxPolicy = BoxKt.e(boxAlignment, false)
        val listBoxKeyHash = composer.compoundKeyHash
        val listBoxLocals = composer.currentCompositionLocalMap
        val listBoxMaterialized = materializeModifier(composer, listBoxModifier)
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        Updater.b(composer, listBoxPolicy, setMeasurePolicy)
        Updater.b(composer, listBoxLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != listBoxKeyHash) {
            composer.updateRememberedValue(listBoxKeyHash)
            composer.apply(listBoxKeyHash, setKeyHash)
        }
        Updater.b(composer, listBoxMaterialized, setModifier)
        // imePadding keeps the list clear of the on-screen keyboard.
        val imeModifier = SizeKt.c.imePadding()
        // Keying pointerInput on Unit installs AddPlayersDialogListPointerInput once, so
        // recomposition does not restart it. It shares listState with the lazy list.
        val listModifier = imeModifier.pointerInput(Unit, AddPlayersDialogListPointerInput(coroutineScope, listState))
        // The item content also receives listState, bringIntoViewRequester and coroutineScope. As
        // a result, the pointer handler and the items both act on the same scroll position.
        LazyDslKt.a(
            listModifier, listState, null, false, null, null, null, false,
            AddPlayersDialogListContent(
                players, bringIntoViewRequester, coroutineScope, listState, indexRef, inputState, sheetState,
                hintText, errorState
            ),
            composer, 0, 252
        )
        composer.endNode()

        // Button box
        val buttonSideFactor = 0.08f
        // Horizontal button padding doubles the root's side factor (0.08 against 0.04) on the same
        // RangesKt.c value. Vertical padding uses 0.03 of RangesKt.a above and below, and all of
        // it is divided by screenDensity.
        val buttonStart = RangesKt.c(screenWidth, screenHeight) * buttonSideFactor / screenDensity
        val buttonEnd = RangesKt.c(screenWidth, screenHeight) * buttonSideFactor / screenDensity
        val buttonVerticalFactor = 0.03f
        val buttonBoxModifier = PaddingKt.i(
            Modifier,
            buttonStart,
            RangesKt.a(screenWidth, screenHeight) * buttonVerticalFactor / screenDensity,
            buttonEnd,
            RangesKt.a(screenWidth, screenHeight) * buttonVerticalFactor / screenDensity
        )
        val buttonBoxPolicy = BoxKt.e(contentAlignment, false)
        val buttonBoxKeyHash = composer.compoundKeyHash
        val buttonBoxLocals = composer.currentCompositionLocalMap
        val buttonBoxMaterialized = materializeModifier(composer, buttonBoxModifier)
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        Updater.b(composer, buttonBoxPolicy, setMeasurePolicy)
        Updater.b(composer, buttonBoxLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != buttonBoxKeyHash) {
            composer.updateRememberedValue(buttonBoxKeyHash)
            composer.apply(buttonBoxKeyHash, setKeyHash)
        }
        Updater.b(composer, buttonBoxMaterialized, setModifier)
        val buttonColumnPolicy = ColumnKt.a(Arrangement.c, Alignment.Companion.n, composer, 48)
        val buttonColumnKeyHash = composer.compoundKeyHash
        val buttonColumnLocals = composer.currentCompositionLocalMap
        val buttonColumnMaterialized = materializeModifier(composer, Modifier)
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        Updater.b(composer, buttonColumnPolicy, setMeasurePolicy)
        Updater.b(composer, buttonColumnLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != buttonColumnKeyHash) {
            composer.updateRememberedValue(buttonColumnKeyHash)
            composer.apply(buttonColumnKeyHash, setKeyHash)
        }
        Updater.b(composer, buttonColumnMaterialized, setModifier)
        val buttonLabel = StringResources_androidKt.a(2131820599, composer)
        // This click handler is the only one here that receives viewModel, context, defaultName
        // and onDone. It also gets players and hideSheetState.
        CommonButtonComponent(
            buttonLabel, 0L,
            AddPlayersDialogButtonClick(players, viewModel, coroutineScope, context, defaultName, onDone, hideSheetState),
            composer, 0, 2
        )
        // Closes the button column, then the button box, then the root column, so both sheets
        // below are composed outside the root column.
        composer.endNode()
        composer.endNode()
        composer.endNode()

        // Bottom sheets shown on top of the dialog
        composer.L(-1290954482)
        val expanded = SheetValue.Expanded
        // Each sheet is composed only while its own state's b() equals SheetValue.Expanded. The
        // two checks are independent, so both sheets can be present at once.
        if (sheetState.b() == expanded) {
            // The first sheet's content shares inputState with the list content and also holds
            // bottomSheetState, the state that gates the second sheet.
            val sheetContent = ComposableLambdaKt.c(
                1276266630,
                AddPlayersDialogSheetContent(inAppState, coroutineScope, sheetState, bottomSheetState, inputState),
                composer
            )
            BaseBottomSheetDialog(sheetState, false, sheetContent, composer, 384, 2)
        }
        composer.D()
        if (bottomSheetState.b() == expanded) {
            BaseBottomSheetDialog(
                bottomSheetState, false,
                ComposableLambdaKt.c(-1554492497, AddPlayersDialogBottomSheetContent(bottomSheetState, coroutineScope), composer),
                composer, 384, 2
            )
        }
    }
}
