/*
 * Plays a full-screen SVGA animation for a gift or entrance effect, with an optional MP3 track,
 * and fetches and unpacks the resource first when it is not on disk. A play call sets the current
 * URL and posts message 1 to the view's Handler. The handler opens the local .svga file through
 * isCanPLay, or else downloads and unzips it and repeats the lookup. playAnimal decodes the stream
 * with SVGAParser, starts the drawable and plays a renamed MP3 found beside it through one reused
 * MediaPlayer. Cancelling sets isCancelAnim and posts message 0, whose handler releases the
 * player, stops the animation, detaches the parent container and fires the common callback.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.gift.DownBigAnimationRes;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.AESOperator;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.UnZipAndDelectUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 播放送礼和进入动画类
 *              使用了 SVGAImageView中的 SVGAParser类进行解析 MP3播放使用 MediaPlayer播放，封装了
 *              上层调用简单
 *
 */
public class ScreenAnimationView extends SVGAImageView {


    /**
     * Notified with (true, null, null) once cancle has torn the view down; while it is null, no
     * one is notified.
     */
    private UyiCommonCallBack mUyiCommonCallBack;

    /**
     * Created in init by every constructor and used for every decode.
     */
    public SVGAParser mSVGAParser;//帧动画解析



    /**
     * Adds a parse-finished hook to the SVGA start and finish callbacks.
     */
    public interface LifeListener extends SVGACallback {//帧动画开始和结束回调
        void svgParseFinish(Object obj);
    }

    /**
     * Entity of the animation now playing; animalUrlIsEqual returns false while it is null, as it
     * is after palyBigSVGA(String).
     */
    private AnimkeyEntity mAnimkeyEntity;
    /**
     * Every file name is built from this URL, so it must be set before message 1 is handled; the
     * unzip callback also compares against it.
     */
    private String mCurrentsvgurl; //当前下载的URL
    /**
     * Vertical drag distance in raw pixels beyond which a move cancels the animation.
     */
    private float mTouchSlop=150; //手势触摸长度
    /**
     * Stays zero until the first ACTION_DOWN, and the move check requires it to be above zero, so
     * moves without a prior down never cancel.
     */
    private float mFirstY=0.0f;
    private float mCurrentY=0.0f;
    /**
     * Set by cancelBigAnimation and never cleared in this class, so after a cancel, later play
     * calls on the same instance stop at playAnimal's check.
     */
    private boolean isCancelAnim=false;
    /**
     * Set true when decoding starts; it becomes false on a decode error or in onFinised's teardown
     * branch.
     */
    private boolean isAnimalRuning=false;// 动画正在运行
    /**
     * Retry counter for decode errors: the first error starts a fresh download and a second does
     * not; a successful decode resets it to 0.
     */
    private int isReDown=0; //是否重新下载
    public boolean animalIsRuning(){
        return isAnimalRuning;
    }



    public ScreenAnimationView(Context context) {
        super(context);
        init(context);
    }

    public ScreenAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScreenAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }



    /**
     * Only the parser is created here; the media player is created on the first music playback.
     */
    private void init(Context context) {
        mSVGAParser=new SVGAParser(context);


    }




   /**
    * Created on the first playMusicRes call, then released and set to null in cancle.
    */
   private   MediaPlayer mediaPlayer;

    /**
     * Created without a Looper argument, so it binds to the thread that builds the view; both play
     * and cancel go through it, so drawable and parent changes happen on that thread.
     */
    private Handler mHandle=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case  0 ://取消动画播放
                    cancle();//
                    break;
                case  1 ://能播放则直接播放，否则下载
                    // Message 1 first looks for already unpacked files; a null stream means
                    // nothing usable is on disk for mCurrentsvgurl yet.
                    InputStream is= isCanPLay();
                    if (is!=null){
                         playAnimal(is);
                     }else{
                         downLoadRes();//下载
                     }
                     break;

            }
            super.handleMessage(msg);
        }
    };


    /**
     * Assumed true until playback shows there is no usable MP3; together with isMusicFinish it
     * decides whether onFinised may tear the view down.
     */
    private boolean isMusicOk=true;
    private boolean isMusicFinish=false;
    //当前动画播完 或者手势触发事件
    public   void onFinised(){
        // While music is expected and still playing, the end of the animation is ignored and the
        // MP3 completion listener cancels instead; otherwise the run ends here.
        if (isMusicOk&&!isMusicFinish){//音乐还没播完

        }else{
            isAnimalRuning=false;
            cancelBigAnimation();

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The event is always passed to the superclass afterwards, so a cancel does not consume
        // the touch.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstY= motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
               mCurrentY=motionEvent.getRawY();
                // Example: a down at raw y=400 followed by a move to y=560 gives 160 > 150 and
                // cancels, while a move to y=500 gives 100 and does not.
                if (mFirstY>0&& Math.abs(mCurrentY-mFirstY)>mTouchSlop){
                    cancelBigAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * 是否可以播放
     * @return
     */
    private InputStream isCanPLay(){
        // Returns an open stream on the renamed .svga file, or null when neither file exists or
        // any step throws; the caller takes over the stream.
        FileInputStream mFileInputStream=null;
        try{
            String fileName=CommonData.getFileName(mCurrentsvgurl);//获取文件名称
            String svgaPath= CommonData.getExternalFilesDir()+fileName+"/"+"data.svga";//原始下载的文件
            String uyiSvga=CommonData.getExternalFilesDir()+fileName+"/"+CommonData.getAnimFileName(mCurrentsvgurl,"_svga");
            File uyisvgafile=new File(uyiSvga);
            File svgafile=new File(svgaPath);
            // A freshly unzipped data.svga is renamed to the _svga name, so later calls find only
            // the renamed file and take the second branch; if the rename fails, opening the new
            // name throws and null is returned.
            if (svgafile.exists()){
                svgafile.renameTo(uyisvgafile);//改名

                mFileInputStream=new FileInputStream(uyisvgafile);
            }else if (uyisvgafile.exists()){
                mFileInputStream=new FileInputStream(uyisvgafile);
            }

            //音乐
            String soundPath= CommonData.getExternalFilesDir()+fileName+"/"+"data.mp3";//原始下载的文件
            File mp3File=new File(soundPath);
            // The MP3 is renamed here as well, because playAnimal looks only for the _mp3 name.
            if (mp3File.exists()){
                String uyimp3names=CommonData.getAnimFileName(mCurrentsvgurl,"_mp3");
                String uyimp3=CommonData.getExternalFilesDir()+fileName+"/"+uyimp3names;
                File mp3=new File(uyimp3);
                mp3File.renameTo(mp3);//改名
            }


        }catch (Exception e){

        }

        return mFileInputStream;
    }

    /**
     * 下载资源

     */
    private void    downLoadRes(){//进行下载
        // Each call starts a new download for the URL current at call time, and the finished
        // archive path is handed to an unzip task.
        DownBigAnimationRes mDownBigAnimationRes=new DownBigAnimationRes(mCurrentsvgurl);
        mDownBigAnimationRes.setIDownFinish(new UyiLiveInterface.IDownFinish() {
            @Override
            public void downFinish(String downUrl) {


                //解压
                UnZipAndDelectUtil mUnZipAndDelectUtil=new UnZipAndDelectUtil();
                mUnZipAndDelectUtil.setUnZipFinish(new UyiLiveInterface.IUnZipFinish() {
                    @Override
                    public void unZipfinish(String unZipUrl) {

                        // The unzip may finish after another play call has replaced
                        // mCurrentsvgurl, so results for any other URL are dropped rather than
                        // played.
                        if (!TextUtils.isEmpty(mCurrentsvgurl)&&mCurrentsvgurl.equals(unZipUrl)){//解析的是当前URL
                            // The lookup is repeated because only the unpacked and renamed files
                            // can be played.
                            InputStream is= isCanPLay();//再次判断是否解析完成了
                            if (is!=null){
                                playAnimal(is);
                            }else{//出现问题，解析失败了

                            }
                        }else{//下载不是当前的

                        }


                    }
                });
                mUnZipAndDelectUtil.execute(downUrl);



            }
        });
        mDownBigAnimationRes.startDownn();//开始下载




    }

    /**
     * 播放动画
     * @param is
     */
    private void playAnimal(final InputStream is){
        // A cancelled view closes the stream it was given, since no decoder will read it.
        if (isCancelAnim){
            if (is!=null){
                try{
                    is.close();
                }catch (Exception e){

                }

            }
            return;
        }

        // The file name is passed to the parser as its cache key, so the same URL uses the same
        // key.
        String key=CommonData.getFileName(mCurrentsvgurl);//文件名称


        isAnimalRuning=true;
        // The trailing true asks the parser to close the stream when it is done.
        mSVGAParser.decodeFromInputStream(is, key, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                // A cancel can arrive while parsing, so it is checked again before anything is
                // shown.
                if (isCancelAnim) {
                    try {
                        if (is!=null){
                            is.close();

                        }
                    }catch (Exception e){

                    }

                    return;
                }
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                ScreenAnimationView.this.setImageDrawable(drawable);
                ScreenAnimationView.this.startAnimation();

                //是否有音乐
                String mp3Path=CommonData.getExternalFilesDir()+CommonData.getFileName(mCurrentsvgurl)+"/"+CommonData.getAnimFileName(mCurrentsvgurl,"_mp3");;
                File mp3File=new File(mp3Path);
                if (mp3File.exists()){//
                    isMusicOk=true;
                    playMusicRes(mp3Path);
                }else{//异常没有音乐
                    isMusicOk=false;
                }

                // Resetting after success lets a later error trigger one fresh download again.
                isReDown=0;
            }

            @Override
            public void onError() {
                isAnimalRuning=false;
                 // Only the first error re-downloads: isReDown goes from 0 to 1 here, and a second
                 // error leaves it at 1 and does nothing more.
                 if (isReDown<1){//异常 重新下载一次
                    downLoadRes();
                    isReDown++;
                }
            }
        },true,null,null);// callback

    }


    public void setCommonCallBack(UyiCommonCallBack callBack){
           mUyiCommonCallBack=callBack;
    }


    //播放当前的动画，如果不能播放 才进行下载动画
    public void palyBigAnimation(String gitftid, AnimkeyEntity entity){

          // The URL is the decrypted entity.animurl when there is one; if decryption throws or
          // there is no animurl, the svgaurl of the gift looked up by gitftid is used. If neither
          // source sets it, the previous mCurrentsvgurl stays and is posted again when non-empty.
          mAnimkeyEntity=entity;
          //先进行解析url
        GoodsListService mGoodsListService=new GoodsListService();
          GoodsListRsEntity mGoodsListRsEntity=null;
          if (!TextUtils.isEmpty(gitftid)) {//礼物ID
              mGoodsListRsEntity=mGoodsListService.getGoodsByProductid(gitftid);
          }
         if (entity!=null&&!TextUtils.isEmpty(entity.animurl)){
                 try{
                     String url= new AESOperator("YOUR_AES_KEY", "YOUR_AES_IV").decrypt(entity.animurl);
                     mCurrentsvgurl=url;
                 }catch (Exception e){
                     e.printStackTrace();
                     if (mGoodsListRsEntity!=null){
                         mCurrentsvgurl=mGoodsListRsEntity.svgaurl;

                     }
                 }
         }else{
             if (mGoodsListRsEntity!=null){
                 mCurrentsvgurl=mGoodsListRsEntity.svgaurl;

             }
         }


        // Playback is posted rather than run inline, so lookup and drawing happen on the handler's
        // thread.
        if (!TextUtils.isEmpty(mCurrentsvgurl)){
            Message msg=mHandle.obtainMessage();
            msg.what=1;
            mHandle.sendMessage(msg);
        }

    }

    /**
     * Unlike palyBigAnimation, animurl is used as given without decryption; a null or empty entity
     * keeps the previous URL and entity.
     */
    public void palyBigSVGA(AnimkeyEntity entity){
        if (entity!=null&&!TextUtils.isEmpty(entity.animurl)){
            mCurrentsvgurl=entity.animurl;
            mAnimkeyEntity=entity;
        }

        if (!TextUtils.isEmpty(mCurrentsvgurl)){
            Message msg=mHandle.obtainMessage();
            msg.what=1;
            mHandle.sendMessage(msg);
        }
    }
    /**
     * Clears the entity, so animalUrlIsEqual and cancelAnimByURL report false for an animation
     * started by URL only.
     */
    public void palyBigSVGA(String svgaURL){
        mCurrentsvgurl=svgaURL;
        mAnimkeyEntity=null;
        if (!TextUtils.isEmpty(mCurrentsvgurl)){
            Message msg=mHandle.obtainMessage();
            msg.what=1;
            mHandle.sendMessage(msg);
        }
    }

    /**
     *  动画的URL是否相等
     * @param entity
     * @return
     */
    public boolean animalUrlIsEqual(AnimkeyEntity entity){
        // Compares by the resolved SVGA URL. When one side has only a productid, that gift's
        // svgaurl is matched against the other side's decrypted animurl; when both have
        // productids, the two gifts' svgaurls are compared; when both have animurls, the encrypted
        // strings are compared directly. Example: current {productid "7"} and incoming {animurl X}
        // are equal when gift 7's svgaurl equals decrypt(X). entity must be non-null once
        // mAnimkeyEntity is set.
        boolean isEqual=false;
        if (mAnimkeyEntity==null){
            return isEqual;
        }
        if (TextUtils.isEmpty(entity.animurl)||TextUtils.isEmpty(mAnimkeyEntity.animurl)){//至少一方没有动画URL
            if (!TextUtils.isEmpty(entity.animurl)&&TextUtils.isEmpty(mAnimkeyEntity.animurl)&&!TextUtils.isEmpty(mAnimkeyEntity.productid)){//当前动画只有礼物ID
                    GoodsListService mGoodsListService = new GoodsListService();
                    GoodsListRsEntity mGoodsListRsEntity = mGoodsListService.getGoodsByProductid(mAnimkeyEntity.productid);
                    if (mGoodsListRsEntity != null) {//存在这个数据
                        String url = "";
                        try {
                            url = new AESOperator("YOUR_AES_KEY", "YOUR_AES_IV").decrypt(entity.animurl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(mGoodsListRsEntity.svgaurl) && mGoodsListRsEntity.svgaurl.equals(url)) {//相等
                            isEqual = true;
                        }
                    }
            }else if (TextUtils.isEmpty(entity.animurl)&&TextUtils.isEmpty(entity.productid)==false&&!TextUtils.isEmpty(mAnimkeyEntity.animurl)){//传入的动画只有礼物ID
                    GoodsListService mGoodsListService=new GoodsListService();
                    GoodsListRsEntity mGoodsListRsEntity=mGoodsListService.getGoodsByProductid(entity.productid);
                    if (mGoodsListRsEntity!=null) {//存在这个数据
                        String url="";
                        try {
                                url = new AESOperator("YOUR_AES_KEY", "YOUR_AES_IV").decrypt(mAnimkeyEntity.animurl);
                                if (!TextUtils.isEmpty(mGoodsListRsEntity.svgaurl)&&mGoodsListRsEntity.svgaurl.equals(url)){//相等
                                    isEqual=true;
                                }
                          }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
            }else if (TextUtils.isEmpty(entity.productid)==false&&TextUtils.isEmpty(mAnimkeyEntity.productid)==false) {//礼物ID
                GoodsListService mGoodsListService=new GoodsListService();
                GoodsListRsEntity mGoodsListRsEntity=mGoodsListService.getGoodsByProductid(entity.productid);
                GoodsListRsEntity mCurrentGoodsListRsEntity=mGoodsListService.getGoodsByProductid(mAnimkeyEntity.productid);
                if (mGoodsListRsEntity!=null&&mCurrentGoodsListRsEntity!=null){//存在这个数据
                    if (!TextUtils.isEmpty(mGoodsListRsEntity.svgaurl)&&mGoodsListRsEntity.svgaurl.equals(mCurrentGoodsListRsEntity.svgaurl)){//相等
                        isEqual=true;
                    }
                }


            }
        }else if (!TextUtils.isEmpty(entity.animurl)&&!TextUtils.isEmpty(mAnimkeyEntity.animurl)){
            if (!TextUtils.isEmpty(entity.animurl)&&entity.animurl.equals(mAnimkeyEntity.animurl)){//相等
                isEqual=true;
            }
        }

        return  isEqual;
    }
    public   void cancelBigAnimation()
    {
        // The flag is set at once, so pending decode and music checks stop immediately, while the
        // teardown itself waits for message 0 on the handler.
        isCancelAnim=true;
        mHandle.sendEmptyMessage(0);
    }



    /**
     * Cancels only when the incoming entity resolves to the current animation, and returns whether
     * it did.
     */
    public boolean cancelAnimByURL(AnimkeyEntity animEntity) {
            boolean isEqual=  animalUrlIsEqual(animEntity);
            if (isEqual){//停止
                cancelBigAnimation();
            }
        return isEqual;
    }

    /**
     * 取消的时候进行回调
     *
     */
    private  void  cancle(){
        try{
            // The player is stopped, reset, released and set to null, so a later playMusicRes
            // builds a new one; exceptions are ignored so the teardown continues.
            if (mediaPlayer!=null){
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer=null;
            }

        }catch (Exception e){

        }
        this.stopAnimation(true);
        this.clearAnimation();
        // Removes the parent container from its own parent, which takes this view and any siblings
        // off screen.
        ViewGroup mPViewGourp=(ViewGroup)this.getParent();
      if (mPViewGourp!=null){
          ViewGroup mViewPager=(ViewGroup)mPViewGourp.getParent();
          if (mViewPager!=null){
              mViewPager.removeView(mPViewGourp);
          }
     }
        // Called with true after every teardown, including a cancel that arrives before anything
        // has played.
        if (mUyiCommonCallBack!=null){
            mUyiCommonCallBack.commonCallback(true,null,null);
        }

    }

    private  void  playMusicRes(String soundPath){
        // An empty path or a cancelled view marks the music as unavailable, which lets onFinised
        // tear down when the animation ends.
        if (TextUtils.isEmpty(soundPath)){
            isMusicOk=false;
            return;
        }
        if (isCancelAnim){
            isMusicOk=false;
            return;
        }
        try {
            // Listeners are attached only when the player is first created; completion and error
            // both mark the music finished and cancel, and error also clears isMusicOk.
            if(null==mediaPlayer) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                        return false;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {//播放完成
                        try {
                            isMusicFinish=true;
                            cancelBigAnimation();
                        }catch (Exception e){

                        }

                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {//播放失败
                        try {
                            isMusicOk=false;
                            isMusicFinish=true;
                            cancelBigAnimation();
                        }catch (Exception e){

                        }
                        return false;
                    }
                });
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

                    }
                });
            }



            // setDataSource, prepare and start run synchronously on the caller's thread; any
            // failure marks the music unavailable, so onFinised ends the run when the animation
            // finishes.
            mediaPlayer.setDataSource(soundPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            isMusicOk=false;
            e.printStackTrace();
        } catch (Exception e){
            isMusicOk=false;

        }

    }


}
