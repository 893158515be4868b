/*
 * Like mutation request that only overrides the domain that its base request class uses.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.common.like.LikeMutationRequest
import cz.obrirel.common.like.model.CurrentVote

class TorvelorLikeMutationRequest(context: Context, url: String, like: CurrentVote) :
  LikeMutationRequest(context, url, like) {

  override fun getDomain() = "https://www.newsportal.example"

}
