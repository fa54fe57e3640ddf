/*
 * Emits three full-width boxes, each 40dp tall, as one lazy-list item. Only the last box carries
 * the requester, so a bring-into-view request through it targets that box rather than the first
 * two. The caller owns the requester.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalFoundationApi::class)
fun SpacerItem(
    requester: BringIntoViewRequester,
): @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxWidth().height(40.dp))
    Box(modifier = Modifier.fillMaxWidth().height(40.dp))
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .bringIntoViewRequester(requester)
    )
}
