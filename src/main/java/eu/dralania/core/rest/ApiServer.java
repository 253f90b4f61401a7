/*
 * Declares the REST endpoints as a Retrofit service interface, next to integer request IDs for the
 * same operations. Retrofit turns each annotated method into a Call whose relative URL is resolved
 * against the base URL of the Retrofit instance that builds the proxy. Nothing is sent until the
 * caller executes or enqueues that Call, and a Call runs at most once, so a retry needs clone().
 * Typed results are parsed by the configured converter, while ResponseBody results hand back the
 * raw body. No annotation ties a REQUEST_ID to a method, so the caller does that pairing.
 */
package eu.dralania.core.rest;

import eu.dralania.core.model.CreateDeviceModel;
import eu.dralania.tca.account.rest.ApiCreateUserRequest;
import eu.dralania.tca.account.rest.ApiCreateUserResult;
import eu.dralania.tca.account.rest.ApiGetPolicyResult;
import eu.dralania.tca.account.rest.ApiGetTermsResult;
import eu.dralania.tca.account.rest.ApiGetUserCompanyAndTenantResult;
import eu.dralania.tca.account.rest.ApiGetUserResult;
import eu.dralania.tca.account.rest.ApiLoginRequest;
import eu.dralania.tca.account.rest.ApiLoginResult;
import eu.dralania.tca.account.rest.ApiResetPasswordRequest;
import eu.dralania.tca.account.rest.ApiUpdateUserRequest;
import eu.dralania.tca.account.rest.ApiUpdateUserResult;
import eu.dralania.tca.account.rest.DeleteLoginResult;
import eu.dralania.tca.account.rest.DeleteUserResult;
import eu.dralania.tca.agreements.rest.DeleteAgreementResult;
import eu.dralania.tca.agreements.rest.GetAgreementListResult;
import eu.dralania.tca.agreements.rest.PostAgreementResult;
import eu.dralania.tca.bikeshare.rest.ApiGetBikeSharePageResult;
import eu.dralania.tca.dashboard.rest.ApiGetDashboardResult;
import eu.dralania.tca.dashboard.rest.ApiGetMeteoDataResult;
import eu.dralania.tca.event.rest.ApiGetEventsResult;
import eu.dralania.tca.news.rest.ApiGetNewsListResult;
import eu.dralania.tca.news.rest.GetNewsCategoryResult;
import eu.dralania.tca.offer.rest.ApiGetOfferListResult;
import eu.dralania.tca.offer.rest.ApiPostUseOfferResult;
import eu.dralania.tca.place.rest.ApiDeleteFavoritePlaceResult;
import eu.dralania.tca.place.rest.ApiGetPlaceCategoryListResult;
import eu.dralania.tca.place.rest.ApiGetPlaceListResult;
import eu.dralania.tca.place.rest.ApiPostFavoritePlaceResult;
import eu.dralania.tca.publictransport.rest.ApiGetDirectionsResult;
import eu.dralania.tca.restaurant.rest.ApiDeleteFavoriteRestaurantResult;
import eu.dralania.tca.restaurant.rest.ApiGetRestaurantCategoryListResult;
import eu.dralania.tca.restaurant.rest.ApiGetRestaurantListResult;
import eu.dralania.tca.restaurant.rest.ApiPostFavoriteRestaurantResult;
import eu.dralania.tca.tenant.rest.ApiGetTenantListResult;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiServer {
	/**
	 * IDs are grouped by feature: 1 for the dashboard, 1001–1005 for places and device creation,
	 * 2000s restaurants, 3000s offers, 4000s tenants, 5001 directions, 6000s news, 7001 events,
	 * 8000s account, 9000s sections and companies, 10001 meteo, 13000s login deletion and
	 * agreements. Every value is distinct, so one callback can switch on them, and each int widens
	 * to the long requestId of ApiBaseRequest.
	 */
	int REQUEST_ID_GET_DASHBOARD = 1;

	int REQUEST_ID_GET_PLACE_CATEGORY_LIST = 1001;
	int REQUEST_ID_DELETE_FAVORITE_PLACE = 1002;
	int REQUEST_ID_POST_FAVORITE_PLACE = 1003;
	int REQUEST_ID_GET_PLACE_LIST = 1004;
	int REQUEST_ID_POST_CREATE_DEVICE = 1005;

	int REQUEST_ID_GET_RESTAURANT_CATEGORY_LIST = 2001;
	int REQUEST_ID_DELETE_FAVORITE_RESTAURANT = 2002;
	int REQUEST_ID_POST_FAVORITE_RESTAURANT = 2003;
	int REQUEST_ID_GET_RESTAURANT_LIST = 2004;

	int REQUEST_ID_POST_USE_OFFER = 3001;
	int REQUEST_ID_GET_OFFER_LIST = 3002;

	int REQUEST_ID_TENANT_SHARE = 4001;
	int REQUEST_ID_GET_TENANT_LIST = 4002;

	int REQUEST_ID_GET_DIRECTIONS = 5001;

	int REQUEST_ID_SET_NEWS_READ = 6002;
	int REQUEST_ID_GET_NEWS_CATEGORY_LIST = 6001;
	int REQUEST_ID_GET_NEWS_LIST = 6003;

	int REQUEST_ID_GET_EVENT_LIST = 7001;

	int REQUEST_ID_UPDATE_USER = 8005;
	int REQUEST_ID_GET_USER = 8006;
	int REQUEST_ID_FB_LOGIN_OR_REGISTRATION = 8004;
	int REQUEST_ID_LOGIN = 8003;
	int REQUEST_ID_CREATE_USER = 8002;
	int REQUEST_ID_CHANGE_PASSWORD = 8001;
	int REQUEST_ID_ADD_USER_EMAIL = 8007;
	int REQUEST_ID_GET_USER_COMPANY_AND_TENANT = 8008;
	int REQUEST_ID_REFRESH_TOKEN = 8009;
	int REQUEST_ID_PROFILE_DELETE = 8010;

	int REQUEST_ID_GET_SECTION = 9001;
	int REQUEST_ID_GET_SCOMPANIES = 9002;

	int REQUEST_ID_GET_METEO_DATA = 10001;

	int REQUEST_ID_PROFILE_DELETE_LOGIN = 13000;
	int REQUEST_ID_PROFILE_AGREEMENT_DELETE_AGREEMENT = 13100;
	int REQUEST_ID_PROFILE_AGREEMENT_POST_AGREEMENT = 13101;
	int REQUEST_ID_PROFILE_AGREEMENT_GET_AGREEMENT_LIST = 13102;

	@GET("dashboard/")
	Call<ApiGetDashboardResult> getDashboard();

	@GET("meteo/")
	Call<ApiGetMeteoDataResult> getMeteoData();

	@GET("places/categories/")
	Call<ApiGetPlaceCategoryListResult> getPlaceCategoryList();

	@GET("places?limit=100")
	Call<ApiGetPlaceListResult> getPlaceList(@Query("gps[lat]") Double gpsLat, @Query("gps[lng]") Double gpsLng);

	/**
	 * {id} is replaced by the int, so id 42 posts to places/favourites/42; the DELETE below uses
	 * the same URL, and only the HTTP verb separates adding from removing.
	 */
	@POST("places/favourites/{id}")
	Call<ApiPostFavoritePlaceResult> postFavoritePlace(@Path("id") int id);

	@DELETE("places/favourites/{id}")
	Call<ApiDeleteFavoritePlaceResult> deleteFavoritePlace(@Path("id") int id);

	@POST("devices/")
	Call<ApiPostCreateDeviceResult> postCreateDevice(@Body CreateDeviceModel createDeviceModel);


	@GET("restaurants/categories/")
	Call<ApiGetRestaurantCategoryListResult> getRestaurantCategoryList();

	@POST("restaurants/favourites/{id}")
	Call<ApiPostFavoriteRestaurantResult> postFavoriteRestaurant(@Path("id") int id);

	@DELETE("restaurants/favourites/{id}")
	Call<ApiDeleteFavoriteRestaurantResult> deleteFavoriteRestaurant(@Path("id") int id);

	@GET("restaurants/")
	Call<ApiGetRestaurantListResult> getRestaurantList(@Query("category") Integer storeCategory, @Query("gps[lat]") Double gpsLat, @Query("gps[lng]") Double gpsLng, @Query("building") Integer building, @Query("internal") Boolean internal, @Query("has_cartes") Boolean hasCartes);

	@GET("restaurants?limit=100")
	Call<ApiGetRestaurantListResult> getRestaurantList(@Query("gps[lat]") Double gpsLat, @Query("gps[lng]") Double gpsLng);

	@POST("places/offers/use/{id}")
	Call<ApiPostUseOfferResult> postUseOffer(@Path("id") int id);

	@GET("places/offers?limit=100")
	Call<ApiGetOfferListResult> getOfferList();

	@FormUrlEncoded
	@POST("tenants/share")
	Call<ResponseBody> tenantShare(@Field("tenant") int id, @Field("email") String email);

	@GET("tenants?limit=100")
	Call<ApiGetTenantListResult> getTenantList();

	@GET("tenants/{id}")
	Call<ApiGetTenantListResult> getTenantDetail(@Path("id") int id);

	@GET("directions/")
	Call<ApiGetDirectionsResult> getDirections(@Query("filter_name[]") ArrayList<String> filterNames, @Query("limit") Integer limit, @Query("page") Integer page);

	@GET("news/categories/")
	Call<GetNewsCategoryResult> getNewsCategory();

	/**
	 * POST and DELETE target the same news/{id}/read URL, and the id here is a long where the
	 * other paths take an int.
	 */
	@POST("news/{id}/read")
	Call<ResponseBody> newsRead(@Path("id") long id);

	@DELETE("news/{id}/read")
	Call<ResponseBody> newsUnread(@Path("id") long id);

	@GET("news/")
	Call<ApiGetNewsListResult> getNewsList(@Query("category") Integer category, @Query("limit") Integer limit, @Query("page") Integer page);

	/**
	 * The dates and sort_by go out verbatim as strings, so the caller must already format them.
	 */
	@GET("events/")
	Call<ApiGetEventsResult> getEvents(@Query("category") Integer category, @Query("gps[lat]") Double gpsLat, @Query("gps[lng]") Double gpsLng, @Query("limit") Integer limit, @Query("page") Integer page, @Query("start_date") String startDate, @Query("end_date") String endDate, @Query("sort_by") String sort);

	@GET("users/")
	Call<ApiGetUserResult> getUser();

	/**
	 * Both passwords travel as form fields in a PUT body, and only the HTTP status tells success.
	 */
	@FormUrlEncoded
	@PUT("password/")
	Call<ResponseBody> changePassword(@Field("old_password") String old_password, @Field("new_password") String new_password);

	@POST("users/")
	Call<ApiCreateUserResult> createUser(@Body ApiCreateUserRequest apiCreateUserRequest);

	/**
	 * Login posts to token/, and deleteUserLogin issues DELETE on token, so the two calls share
	 * one resource.
	 */
	@POST("token/")
	Call<ApiLoginResult> loginUser(@Body ApiLoginRequest login);

	@PUT("users/")
	Call<ApiUpdateUserResult> updateUser(@Body ApiUpdateUserRequest apiUpdateUserRequest);

	@FormUrlEncoded
	@POST("users/email/")
	Call<ResponseBody> addUserEmail(@Field("email") String email);

	@GET("users/company/")
	Call<ApiGetUserCompanyAndTenantResult> getUserCompanyAndTanant();

	/**
	 * The Object result type binds no specific model to the reply.
	 */
	@POST("password/")
	Call<Object> resetPassword(@Body ApiResetPasswordRequest apiResetPasswordRequest);

	@DELETE("users/")
	Call<DeleteUserResult> deleteUser();

	@GET("sections/")
	Call<ApiGetSectionResult> getSections();

	@GET("companies/")
	Call<ApiGetCompanyListResult> getCompanies();

	/**
	 * The three page calls differ only in the cms_name fixed in the path, each mapping the reply
	 * to its own result class.
	 */
	@GET("pages?cms_name=bikes")
	Call<ApiGetBikeSharePageResult> getBikeShare();

	@GET("pages?cms_name=terms")
	Call<ApiGetTermsResult> getTerms();

	@GET("pages?cms_name=policy")
	Call<ApiGetPolicyResult> getPolicy();

	@GET("agreements")
	Call<GetAgreementListResult> getAgreementList();

	/**
	 * The String type is substituted into the path and URL-encoded like the int ids above.
	 */
	@POST("agreements/{type}")
	Call<PostAgreementResult> postAgreement(@Path("type") String type);

	@DELETE("agreements/{type}")
	Call<DeleteAgreementResult> deleteAgreement(@Path("type") String type);

	@DELETE("token")
	Call<DeleteLoginResult> deleteUserLogin();
}
