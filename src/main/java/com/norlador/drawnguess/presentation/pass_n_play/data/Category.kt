/*
 * Serializable category holding a title, a code string and its subcategory names, each defaulting
 * to empty.
 */
package com.norlador.drawnguess.presentation.pass_n_play.data

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val title: String = "",
    val uniCode: String = "",
    val listOfSubCategory: List<String> = emptyList()
)
