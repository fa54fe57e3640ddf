package com.norlador.drawnguess.presentation.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.SecureFlagPolicy
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.background
import com.norlador.drawnguess.utils.density
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth

/**
 * Themed modal bottom sheet whose content sits in a box with rounded top corners,
 * offset from the top by a share of the scaled screen size.
 * */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseBottomSheetDialog(
	sheetState: SheetState,
	dismissible: Boolean = true,
	sheetContent: @Composable () -> Unit
) {
	DrawNGuessTheme {
		// The container is transparent and the drag handle is removed, so only the Box's rounded
		// background shows. `dismissible` controls back press only.
		ModalBottomSheet(
			sheetState = sheetState,
			onDismissRequest = { },
			modifier = Modifier.fillMaxSize(),
			containerColor = Color.Transparent,
			dragHandle = null,
			properties = ModalBottomSheetProperties(
				securePolicy = SecureFlagPolicy.SecureOff,
				isFocusable = true,
				shouldDismissOnBackPress = dismissible
			),
		) {
			// Top offset is 5% of the larger window side, divided by density to get dp. For
			// example, 2400 × 0.05 / 3 = 40 dp.
			Box(
				modifier = Modifier
					.fillMaxWidth()
					.padding(top = (screenWidth.coerceAtLeast(screenHeight) * 0.05f / density).dp)
					.clip(RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp))
					.background(background, shape = RectangleShape)
			) {
				// The clip comes before the background, so the rectangle is painted with rounded
				// top corners.
				sheetContent()
			}
		}
	}
}
