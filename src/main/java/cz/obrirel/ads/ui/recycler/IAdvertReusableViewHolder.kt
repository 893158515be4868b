/*
 * Declares an empty marker interface that adds no members or behaviour to its implementers.
 */
package cz.obrirel.ads.ui.recycler

interface IAdvertReusableViewHolder
