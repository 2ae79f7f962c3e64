package com.norrerio.beconnect.retrofit;

import com.norrerio.beconnect.Model.CatPojo;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The Retrofit service on AppConstants.BASE_URL (RestClient): the sub-directory categories of a
 * user, asked for by SubDirCatViewModel.
 */
public interface ApiClient {

    @FormUrlEncoded
    @POST("json_sub_dir_category.php")
    Single<CatPojo> cat(@Field("user_id") String userID);
}
