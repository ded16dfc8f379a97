/*
 * Shows a post as a RecyclerView list of typed content elements, with a view holder class per
 * element type, plus ad, read-next and recommendation rows inserted at fixed positions. Each row's
 * view type is its element type's ordinal. getItemViewType first rewrites IFRAME elements to a
 * YouTube or Facebook type, and onBindViewHolder then switches on that rewritten type. Both
 * therefore have to agree with the numeric cases in onCreateViewHolder. hideAd and showAd share
 * deletedItems, so ad rows can be taken out and later restored at their old positions. The host
 * supplies a PostCallback that is passed to many holders on bind.
 */
package com.veldavio.android.presentation.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.veldavio.android.R;
import com.veldavio.android.data.entity.Post;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.IframeElement;
import com.veldavio.android.presentation.view.adapter.feed.viewholder.ad.MopubNativeVH;
import com.veldavio.android.presentation.view.adapter.feed.viewholder.ad.UnderrecommendedNativeVH;
import com.veldavio.android.presentation.view_holders.BannerViewHolder;
import com.veldavio.android.presentation.view_holders.FacebookViewHolder;
import com.veldavio.android.presentation.view_holders.InstagramViewHolder;
import com.veldavio.android.presentation.view_holders.MarkupListViewHolder;
import com.veldavio.android.presentation.view_holders.NurTvViewHolder;
import com.veldavio.android.presentation.view_holders.PostImageViewHolder;
import com.veldavio.android.presentation.view_holders.PostTextViewHolder;
import com.veldavio.android.presentation.view_holders.PostTitleViewHolder;
import com.veldavio.android.presentation.view_holders.QuoteViewHolder;
import com.veldavio.android.presentation.view_holders.ReadNextViewHolder;
import com.veldavio.android.presentation.view_holders.RecommendedPostViewHolder;
import com.veldavio.android.presentation.view_holders.SimpleTextViewHolder;
import com.veldavio.android.presentation.view_holders.TableViewHolder;
import com.veldavio.android.presentation.view_holders.TwitterViewHolder;
import com.veldavio.android.presentation.view_holders.WorthSpreadingViewHolder;
import com.veldavio.android.presentation.view_holders.YouTubeViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PostAdapter extends RecyclerView.Adapter {

    /**
     * Backing list whose index equals the adapter position. Every insert or removal must be paired
     * with the matching notify call.
     */
    private List<AbstractElement> postData = new ArrayList<>();
    private PostCallback postCallback;
    private boolean refreshItem = false;
    private Map<String, RecyclerView.ViewHolder> viewHolders = new HashMap<>();
    /**
     * Forwarded to the holders that show images; setIsShouldLoadImage changes it and rebinds every
     * row.
     */
    private boolean isShouldLoadImages = true;
    /**
     * Ads taken out by hideAd, keyed by the index each had before removal. A TreeMap is used so
     * that showAd replays them in ascending index order.
     */
    Map<Integer, AbstractElement> deletedItems = new TreeMap<>();
    /**
     * Set by the first insertIntextAd call even when the list is too short to insert, so later
     * calls never insert.
     */
    private boolean isIntextAdPresent = false;

    public void changeItem(AbstractElement o) {
        // The argument is not used; every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return postData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal matches the numeric cases in onCreateViewHolder only while ElementType keeps
        // its current order.
        int result = postData.get(position).getElementType().ordinal();
        // iframe elements are resolved to YouTube or Facebook view types
        if (result == AbstractElement.ElementType.IFRAME.ordinal()) {
            // The resolved type is written back into the element. Later calls then skip this
            // branch, and onBindViewHolder, which switches on the element's type, sees the same
            // type RecyclerView used to create the holder.
            String type =
                ((IframeElement) (postData.get(position))).getFacebookType();
            // An iframe with no Facebook type is treated as YouTube.
            if (type == null) {
                result = AbstractElement.ElementType.YOUTUBE.ordinal();
                postData.get(position).setElementType(AbstractElement.ElementType.YOUTUBE);
            } else {
                int facebookTypeIndex = -1;
                // Example: "fb-post" gives index 1, so the element becomes FB_POST and gets a
                // FacebookViewHolder; any other string leaves the index at -1.
                switch (type) {
                    case "fb-video":
                        facebookTypeIndex = 0;
                        break;
                    case "fb-post":
                        facebookTypeIndex = 1;
                        break;
                    case "fb-page":
                        facebookTypeIndex = 2;
                        break;
                    case "fb-comment-embed":
                        facebookTypeIndex = 3;
                        break;
                }

                // An unrecognised Facebook type leaves result at IFRAME and the element untouched;
                // onCreateViewHolder has no case for IFRAME, so the fallback holder is used and
                // binding does nothing.
                if (facebookTypeIndex == 0) {
                    result = AbstractElement.ElementType.FB_VIDEO.ordinal();
                    postData.get(position).setElementType(AbstractElement.ElementType.FB_VIDEO);
                } else if (facebookTypeIndex == 1) {
                    result = AbstractElement.ElementType.FB_POST.ordinal();
                    postData.get(position).setElementType(AbstractElement.ElementType.FB_POST);
                } else if (facebookTypeIndex == 2) {
                    result = AbstractElement.ElementType.FB_PAGE.ordinal();
                    postData.get(position).setElementType(AbstractElement.ElementType.FB_PAGE);
                } else if (facebookTypeIndex == 3) {
                    result = AbstractElement.ElementType.FB_COMMENT.ordinal();
                    postData.get(position).setElementType(AbstractElement.ElementType.FB_COMMENT);
                }
            }
        }
        return result;
    }

    public void hideAd() {
        for (int i = postData.size() - 1; i >= 0; i--) {
            AbstractElement.ElementType type = postData.get(i).getElementType();

            if (type.equals(AbstractElement.ElementType.MOPUB_NATIVE_AD) || type.equals(AbstractElement.ElementType.BANNER) || type.equals(AbstractElement.ElementType.UNDERRECOMMENDED_MOPUB_NATIVE_AD)) {
                // Walking from the end, each removed ad is kept under the index it had before any
                // removal, so showAd can put them back and no ad next to another is skipped.
                deletedItems.put(i, postData.get(i));
                postData.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void insertInTextBanner(AbstractElement banner) {
        // Does nothing when a BANNER is already in the list or the list has 6 or fewer elements;
        // otherwise the banner becomes the seventh row. Example: with 10 elements the banner lands
        // at index 6, and the former rows 6 to 9 move to 7 to 10.
        boolean isBannerExist = false;
        for (AbstractElement ae : postData) {
            if (ae.getElementType().equals(AbstractElement.ElementType.BANNER))
                isBannerExist = true;
        }

        if (!isBannerExist) {
            if (postData.size() > 6) {
                postData.add(6, banner);
                notifyDataSetChanged();
            }
        }
    }

    public void insertIntextAd(AbstractElement ae) {
        // Needs more than 16 elements and puts the ad at index 15. Example: with 17 elements, the
        // old rows 15 and 16 move to 16 and 17. Unlike the other inserts, it notifies only the
        // inserted row.
        if (!isIntextAdPresent) {
            isIntextAdPresent = true;
            if (postData.size() > 16) {
                this.postData.add(15, ae);
                notifyItemInserted(15);
            }
        }
    }

    public void insertReadNextItem(AbstractElement element) {
        // Keeps at most one READ_NEXT row: it returns if one exists, and otherwise, with more than
        // 4 elements, inserts at index 4.
        boolean shouldAdd = true;
        for (int i = 0; i < postData.size(); i++) {
            if (postData.get(i).getElementType().equals(AbstractElement.ElementType.READ_NEXT)) {
                shouldAdd = false;
                break;
            }
        }

        if (!shouldAdd) return;

        if (postData.size() > 4) {
            postData.add(4, element);
            notifyDataSetChanged();
        }
    }

    public void insertRecommendedAd(AbstractElement element) {

        // Inserts right after the first SIMPLE_TEXT element that is not the last one, because the
        // loop stops before the last index. So in [A, S] nothing is inserted, while in [S, A] the
        // ad goes to index 1. An empty list gives a bound of -1 and no iterations. Null elements
        // are skipped.
        for (int i = 0; i < postData.size() - 1; i++) {
            AbstractElement abstractElement = postData.get(i);
            if (abstractElement != null) {
                if (abstractElement.getElementType().equals(AbstractElement.ElementType.SIMPLE_TEXT)) {
                    this.postData.add(i + 1, element);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void insertRecommendedNews(List<AbstractElement> elements) {
        // Appends at the end only when no SIMPLE_TEXT element is present; an empty list counts as
        // having none.
        boolean shouldAdd = true;
        for (int i = 0; i < postData.size(); i++) {
            if (postData.get(i).getElementType().equals(AbstractElement.ElementType.SIMPLE_TEXT)) {
                shouldAdd = false;
                break;
            }
        }

        if (!shouldAdd) return;

        postData.addAll(elements);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Each cast relies on onCreateViewHolder having built the matching holder for this type,
        // and a mismatch throws ClassCastException. The four Facebook types share one holder
        // class. Types with no case here are left unbound.
        final AbstractElement element = postData.get(position);
        switch (postData.get(position).getElementType()) {
            case TEXT:
                ((PostTextViewHolder) holder).bind(postCallback, element);
                break;
            case IMAGE:
                ((PostImageViewHolder) holder).bind(postCallback, element, isShouldLoadImages);
                break;
            case READ_NEXT:
                ((ReadNextViewHolder) holder).bind(postCallback, element, isShouldLoadImages);
                break;
            case RECOMMENDED:
                ((RecommendedPostViewHolder) holder).bind(postCallback, element, isShouldLoadImages);
                break;
            case SIMPLE_TEXT:
                ((SimpleTextViewHolder) holder).bind(element);
                break;
            case POST_TITLE:
                ((PostTitleViewHolder) holder).bind(element);
                break;
            case TABLE:
                ((TableViewHolder) holder).bind(element);
                break;
            case INSTAGRAM:
                ((InstagramViewHolder) holder).bind(postCallback, element, isShouldLoadImages);
                break;
            case WORTH_SPREAD:
                ((WorthSpreadingViewHolder) holder).bind(postCallback, element);
                break;
            case TWITTER:
                ((TwitterViewHolder) holder).bind(element);
                break;
            case NURVIDEO:
                ((NurTvViewHolder) holder).bind(postCallback, element);
                break;
            case BANNER:
                ((BannerViewHolder) holder).bind(element);
                break;
            case MOPUB_NATIVE_AD:
                ((MopubNativeVH) holder).bind(element);
                break;
            case UNDERRECOMMENDED_MOPUB_NATIVE_AD:
                ((UnderrecommendedNativeVH) holder).bind(element);
                break;
            case MARKUP_LIST:
                ((MarkupListViewHolder) holder).bind(element);
                break;
            case YOUTUBE:
                ((YouTubeViewHolder) holder).bind(postCallback, element);
                break;
            case FB_POST:
                ((FacebookViewHolder) holder).bind(postCallback, element);
                break;
            case FB_VIDEO:
                ((FacebookViewHolder) holder).bind(postCallback, element);
                break;
            case FB_PAGE:
                ((FacebookViewHolder) holder).bind(postCallback, element);
                break;
            case FB_COMMENT:
                ((FacebookViewHolder) holder).bind(postCallback, element);
                break;
            case BLOCKQUOTE:
                ((QuoteViewHolder) holder).bind(postCallback, element);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v ;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_comment_count, null);
        // Fallback holder for any view type without a case below. It is inflated on every call
        // without a parent and replaced when a case matches.
        viewHolder = new PostImageViewHolder(view);

        // Each numeric case must equal the ordinal named beside it. Some view types share a
        // layout: 18 and 24 both use the native ad container, and 20 to 23 all use the Facebook
        // layout and holder.
        switch (viewType) {
            case 0://AbstractElement.ElementType.TEXT.ordinal()
                v = inflater.inflate(R.layout.item_post_text, parent, false);
                viewHolder = new PostTextViewHolder(v);
                break;
            case 1://AbstractElement.ElementType.IMAGE.ordinal()
                v = inflater.inflate(R.layout.item_image, parent, false);
                viewHolder = new PostImageViewHolder(v);
                break;
            case 25: {
                v = inflater.inflate(R.layout.item_frame_nur_tv, parent, false);
                viewHolder = new NurTvViewHolder(v);
                break;
            }
            case 6://AbstractElement.ElementType.BLOCKQUOTE.ordinal()
                v = inflater.inflate(R.layout.item_quote, parent, false);
                viewHolder = new QuoteViewHolder(v);
                break;
            case 11://AbstractElement.ElementType.READ_NEXT.ordinal()
                v = inflater.inflate(R.layout.item_read_next_section, parent, false);
                viewHolder = new ReadNextViewHolder(v);
                break;
            case 5://AbstractElement.ElementType.TWITTER.ordinal()
                v = inflater.inflate(R.layout.item_empty, parent, false);
                viewHolder = new TwitterViewHolder(v);
                break;
            case 13://AbstractElement.ElementType.WORTH_SPREAD.ordinal()
                v = inflater.inflate(R.layout.item_worth_spreading, parent, false);
                viewHolder = new WorthSpreadingViewHolder(v);
                break;
            case 14://AbstractElement.ElementType.RECOMMENDED.ordinal()
                v = inflater.inflate(R.layout.item_recommended_news, parent, false);
                viewHolder = new RecommendedPostViewHolder(v);
                break;
            case 19://AbstractElement.ElementType.YOUTUBE.ordinal()
                v = inflater.inflate(R.layout.item_youtube_thumbnail, parent, false);
                viewHolder = new YouTubeViewHolder(v);
                break;
            case 15://AbstractElement.ElementType.SIMPLE_TEXT.ordinal()
                v = inflater.inflate(R.layout.item_recommended_posts, parent, false);
                viewHolder = new SimpleTextViewHolder(v);
                break;
            case 16://AbstractElement.ElementType.POST_TITLE.ordinal()
                v = inflater.inflate(R.layout.item_post_header, parent, false);
                viewHolder = new PostTitleViewHolder(v);
                break;
            case 17://AbstractElement.ElementType.BANNER.ordinal()
                v = inflater.inflate(R.layout.item_banner, parent, false);
                viewHolder = new BannerViewHolder(v);
                break;
            case 9://AbstractElement.ElementType.TABLE.ordinal()
                v = inflater.inflate(R.layout.item_post_table, parent, false);
                viewHolder = new TableViewHolder(v);
                break;
            case 10://AbstractElement.ElementType.MARKUP_LIST.ordinal()
                v = inflater.inflate(R.layout.item_markup_list, parent, false);
                viewHolder = new MarkupListViewHolder(v);
                break;
            case 18://AbstractElement.ElementType.MOPUB_NATIVE_AD.ordinal()
                v = inflater.inflate(R.layout.holder_native_ad_container, parent, false);
                viewHolder = new MopubNativeVH(v);
                break;
            case 24://AbstractElement.ElementType.UNDERRECOMMENDED_MOPUB_NATIVE_AD.ordinal()
                v = inflater.inflate(R.layout.holder_native_ad_container, parent, false);
                viewHolder = new UnderrecommendedNativeVH(v);
                break;
            case 8://AbstractElement.ElementType.INSTAGRAM.ordinal()
                v = inflater.inflate(R.layout.item_instagram, parent, false);
                viewHolder = new InstagramViewHolder(v);
                break;
            case 20: //AbstractElement.ElementType.FB_POST.ordinal():
                v = inflater.inflate(R.layout.item_facebook, parent, false);
                viewHolder = new FacebookViewHolder(v);
                break;
            case 21: //AbstractElement.ElementType.FB_VIDEO.ordinal():
                v = inflater.inflate(R.layout.item_facebook, parent, false);
                viewHolder = new FacebookViewHolder(v);
                break;
            case 22: //AbstractElement.ElementType.FB_PAGE.ordinal():
                v = inflater.inflate(R.layout.item_facebook, parent, false);
                viewHolder = new FacebookViewHolder(v);
                break;
            case 23: //AbstractElement.ElementType.FB_COMMENT.ordinal():
                v = inflater.inflate(R.layout.item_facebook, parent, false);
                viewHolder = new FacebookViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Pauses playback when a NURVIDEO row leaves the window; the cast holds only if that view
        // type was created as a NurTvViewHolder.
        if (holder.getItemViewType() == AbstractElement.ElementType.NURVIDEO.ordinal())
            ((NurTvViewHolder) holder).pausePlayer();
    }

    public void removeWorthSpreadElement() {
        // Removes only the first WORTH_SPREAD row; the break also keeps the index loop from
        // skipping the row that shifts into i.
        for (int i = 0; i < postData.size(); i++) {
            if (postData.get(i).getElementType().equals(AbstractElement.ElementType.WORTH_SPREAD)) {
                postData.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void setData(List<AbstractElement> data) {
        // The caller's elements are copied into the adapter's own list, so later changes to the
        // caller's list do not show. deletedItems and isIntextAdPresent are not reset.
        postData.clear();
        postData.addAll(data);
        notifyDataSetChanged();
    }

    public void setIsShouldLoadImage(boolean isShouldLoadImages) {
        this.isShouldLoadImages = isShouldLoadImages;
        notifyDataSetChanged();
    }

    public void setPostCallback(PostCallback postCallback) {
        this.postCallback = postCallback;
    }

    public void showAd() {
        // Ascending keys put each ad back at its pre-removal index. Example: with X at 2 and Y at
        // 3 in [a, b, X, Y, c], hideAd removes Y then X, leaving [a, b, c]; inserting X at 2 and
        // then Y at 3 restores the list. If rows were removed in between so that a key exceeds the
        // list size, add throws IndexOutOfBoundsException.
        for (Map.Entry<Integer, AbstractElement> ad : deletedItems.entrySet()) {
            Integer position = ad.getKey();
            AbstractElement ae = ad.getValue();
            postData.add(position,ae);
            notifyItemInserted(position);
        }
        // A fresh map, so a second call does not insert the same ads again.
        deletedItems = new TreeMap<>();
    }

    /**
     * Host hooks passed to holders on bind. Besides click and share events, they expose window
     * attributes, requested orientation, system UI visibility, a scale value and a video
     * container.
     */
    public interface PostCallback {
        void sharePost(Post post);

        void shareToFacebook(Post post);

        void openLinkPost(int id);

        void onInstagramAuthorClick(String id);

        void onImageClick(int imageId);

        void onNextPostsClick(List<Post> posts);

        void onStartVideoClick(String videoUrl);

        void onStopVideoClick();

        WindowManager.LayoutParams getAttributes();

        void setAttributes(WindowManager.LayoutParams attributes);

        void setSystemUiVisibility(int visibility);

        float getScale();

        void onRecommendedClick(Post post, int position);

        int getRequestedOrientation();

        void setRequestedOrientation(int requestedOrientation);

        void onDislikeClick();

        void openLink(String url);

        ViewGroup getVideoLayout();
    }
}
