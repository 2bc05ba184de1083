/*
 * Declares the app's HTTP calls as a Retrofit interface: each method maps to one relative path,
 * and Retrofit builds the implementation and turns each call into a request. Form-encoded POSTs
 * send their @Field arguments as name=value pairs in the body, the argument-free GETs send no
 * parameters, createMedia sends a multipart body, and payslipPdf2 fills its path from its
 * arguments. Every method except payslipPdf2 yields the response body as a String for callers to
 * parse; payslipPdf2 keeps the raw ResponseBody.
 */
package id.co.pritedex.arinaspg.apis;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Each returned Call runs once, through execute or enqueue; running it again needs clone().
 */
public interface ApiEndPoint {

    @GET("version")
    Call<String> checkVersion();

    @FormUrlEncoded
    @POST("login")
    Call<String> login(@Field("email") String email, @Field("password") String pw);

    @GET("me")
    Call<String> profile();

    /**
     * Month and year go as integer form fields in the body, not in the query string; the same pair
     * recurs in the other monthly listings.
     */
    @FormUrlEncoded
    @POST("schedule")
    Call<String> getSchedules(@Field("month") int month, @Field("year") int year);

    @GET("location")
    Call<String> getStores();

    @GET("product")
    Call<String> getProduct();

    @FormUrlEncoded
    @POST("sales/stats")
    Call<String> sales(@Field("user_id") int user_id, @Field("month") int month, @Field("year") int year);

    /**
     * Adds a week field to the user, month and year fields that sales/stats takes.
     */
    @FormUrlEncoded
    @POST("sales/weekly")
    Call<String> salesWeekly(@Field("user_id") int user_id, @Field("week") int week, @Field("month") int month, @Field("year") int year);

    @FormUrlEncoded
    @POST("customer")
    Call<String> getCustomer(@Field("type") String type, @Field("month") int month, @Field("year") int year);

    @FormUrlEncoded
    @POST("customer/validate")
    Call<String> validateCustomer(@Field("customer_id") int customer_id, @Field("action") String action);

    @FormUrlEncoded
    @POST("customer/telemarketing")
    Call<String> telemarketing(@Field("user_id") int user_id, @Field("month") int month, @Field("year") int year);

    @FormUrlEncoded
    @POST("customer/typeStats")
    Call<String> customerStats(@Field("user_id") int user_id, @Field("month") int month, @Field("year") int year);

    /**
     * Product ids and previous products travel as single string fields, so any list must be
     * serialised by the caller before the call.
     */
    @FormUrlEncoded
    @POST("customer/create")
    Call<String> addCustomer(@Field("id") long customer_id, @Field("name") String name, @Field("gender") String gender, @Field("email") String email,
                             @Field("area") String area, @Field("sosmed") String sosmed, @Field("phone") String phone, @Field("mobile_phone") String mobile_phone,
                             @Field("customer_type_id") int customer_type_id, @Field("main_product_id") int main_product_id, @Field("age") String age,
                             @Field("product_ids") String product_ids, @Field("previous_product") String previousProductsJson);

    @FormUrlEncoded
    @POST("employee/checkin")
    Call<String> checkin(@Field("lat") double lat, @Field("lng") double lng, @Field("media_id") int media_id);

    /**
     * The stocks argument is likewise one string field, sent with the check-out id and
     * coordinates.
     */
    @FormUrlEncoded
    @POST("employee/checkout")
    Call<String> checkout(@Field("id") long id, @Field("lat") double lat, @Field("lng") double lng, @Field("stocks") String stocks);

    @FormUrlEncoded
    @POST("employee/report")
    Call<String> oosAndPromo(@Field("id") long id, @Field("promoReports") String promoReports, @Field("oosReports") String oosReports);

    @GET("oosReason")
    Call<String> getOosReason();

    @GET("promoFailReason")
    Call<String> getPromoFailReason();

    /**
     * Multipart rather than form-encoded: category goes as its own part and photo as a prebuilt
     * MultipartBody.Part.
     */
    @Multipart
    @POST("media/create")
    Call<String> createMedia(@Part("category") String category, @Part MultipartBody.Part photo);

    @GET("salesperson")
    Call<String> getSpg();

    @FormUrlEncoded
    @POST("salesregister")
    Call<String> history(@Field("month") int month, @Field("year") int year);

    @FormUrlEncoded
    @POST("competitor/create")
    Call<String> createCompetitor(@Field("brand_name") String brand_name, @Field("description") String description, @Field("store_name") String store_name,
                                  @Field("period") String period, @Field("media_id") int media_id);

    @FormUrlEncoded
    @POST("competitor")
    Call<String> getCompetitor(@Field("month") int month, @Field("year") int year);

    @FormUrlEncoded
    @POST("promo/create")
    Call<String> createPromo(@Field("location_id") int location_id, @Field("name") String name, @Field("description") String description, @Field("start_date") String start_date, @Field("end_date") String end_date);

    @GET("promo")
    Call<String> promo();

    @FormUrlEncoded
    @POST("payslip")
    Call<String> payslipAll(@Field("year") int year);

    @FormUrlEncoded
    @POST("payslip/show")
    Call<String> payslipDetail(@Field("month") String month, @Field("year") int year);

    /**
     * Path values replace {years} and {month}, so year 1 with month "x" requests payslip/pdf/1/x.
     * ResponseBody leaves the bytes unconverted and holds the connection open until it is read or
     * closed.
     */
    @GET("payslip/pdf/{years}/{month}")
    Call<ResponseBody> payslipPdf2(@Path("years") int year, @Path("month") String month);

}
