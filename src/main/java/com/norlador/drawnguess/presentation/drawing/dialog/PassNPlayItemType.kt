package com.norlador.drawnguess.presentation.drawing.dialog

internal class PassNPlayItemType(
    private val items: List<String>,
) : (Int) -> Any? {

    /**
     * Always returns null, so every item shares one content type.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
