/*
 * A String callback that ignores its argument and does nothing.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

internal val PreviewGameOverNoop = fun(_: String) {}
