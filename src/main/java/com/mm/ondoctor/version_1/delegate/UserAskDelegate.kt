/*
 * Article-feed callbacks: row taps pass the ArticleVO, plus its position for likes and comments;
 * favourite toggles pass a ready request; refreshes take a nullable page number.
 */
package com.mm.ondoctor.version_1.delegate

import com.mm.ondoctor.version_1.network.request.FavouriteAddRemoveRequest
import com.mm.ondoctor.version_1.vos.ArticleVO

interface UserAskDelegate {

    fun onDetail(data: ArticleVO)
    fun onTapAskButton(articleVO: ArticleVO)
    fun onTitleandLogoTap(data: ArticleVO)
    fun onTapLike(data: ArticleVO, adapterPosition: Int)
    fun onTapComment(data: ArticleVO, pos: Int)
    fun onTapShare(articleVO: ArticleVO)
    fun onTapFavourite(fav: FavouriteAddRemoveRequest)
    fun onAllArticleRefresh(pageNo: Int?)
    fun onRefresh(pageNo: Int?)
}
