/*
 * Renders one of three single-column pick lists (countries, age scopes or plain integers) in the
 * same item layout, with the kind fixed by the static factory that built the adapter. viewMode
 * decides which backing list both getItemCount and onBindViewHolder read, and the other two lists
 * stay empty. A tap on a row goes only to the listener that matches the mode, so the caller must
 * register that listener before the list can be tapped. The layout and view ids are looked up by
 * name through ResourceHelper with the context given at construction.
 */
package com.wellevia.global.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.core.bean.user_privacy.AgeAgreement;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 通用协议的地区和年龄段的适配器
 */
public class RegisterAgreementAdapter extends RecyclerView.Adapter<RegisterAgreementAdapter.AgreementViewHolder> {

    /**
     * 0 = countries, 1 = age scopes, 2 = numbers, and any other value shows no rows. The public
     * constructor leaves it at 0, which gives the empty countries list.
     */
    private int viewMode;

    /**
     * Starts empty so a directly constructed adapter reports zero rows. The factories replace it
     * with the caller's own list object, so later changes to that list appear after a notify call.
     */
    private List<AgeAgreement.Country> countries = new ArrayList<>();
    private List<AgeAgreement.AgeScope> ageScopes = new ArrayList<>();
    private List<Integer> numbers = new ArrayList<>();

    /**
     * Only the listener that matches viewMode is ever called.
     */
    private CountryClickListener countryClickListener;
    private AgeScopeClickListener ageScopeClickListener;
    private NumberClickListener numberClickListener;


    private Context context;

    /**
     * Each factory sets both the list and the matching viewMode, so the list and mode always
     * agree.
     */
    public static RegisterAgreementAdapter createWithCountries(Context context, List<AgeAgreement.Country> countries) {
        RegisterAgreementAdapter adapter = new RegisterAgreementAdapter(context);
        adapter.countries = countries;
        adapter.viewMode = 0;
        return adapter;
    }

    public static RegisterAgreementAdapter createWithAgeScopes(Context context, List<AgeAgreement.AgeScope> ageScopes) {
        RegisterAgreementAdapter adapter = new RegisterAgreementAdapter(context);
        adapter.ageScopes = ageScopes;
        adapter.viewMode = 1;
        return adapter;
    }

    public static RegisterAgreementAdapter createWithNumbers(Context context, List<Integer> numbers) {
        RegisterAgreementAdapter adapter = new RegisterAgreementAdapter(context);
        adapter.numbers = numbers;
        adapter.viewMode = 2;
        return adapter;
    }


    @NonNull
    @Override
    public AgreementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself, while parent
        // still provides the layout params.
        return new AgreementViewHolder(LayoutInflater.from(context).inflate(
                ResourceHelper.getLayoutId(context, "global_item_register_agreement_selector"), parent, false
        ));
    }

    @Override
    public void onBindViewHolder(@NonNull AgreementViewHolder holder, int position) {
        // The click handlers below capture this binding-adapter index rather than position.
        int index = holder.getBindingAdapterPosition();
        if (viewMode == 0) {
            AgeAgreement.Country country = countries.get(index);
            holder.contentView.setText(country.getCountryName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Country shown at bind time is reported. The listener field is read
                    // without a null check, so setCountryClickListener must be called before any
                    // tap.
                    countryClickListener.onCountryClick(country);
                }
            });
        } else if (viewMode == 1) {
            AgeAgreement.AgeScope ageScope = ageScopes.get(index);
            holder.contentView.setText(ageScope.getContent());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ageScopeClickListener.onAgeScopeClick(ageScope);
                }
            });
        } else if (viewMode == 2) {
            // The label is read at the bind position, while the click re-reads numbers at the
            // captured index only when the row is tapped.
            holder.contentView.setText(String.valueOf(numbers.get(position)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numberClickListener.onNumberClick(numbers.get(index));
                }
            });
        }
    }

    public void setCountryClickListener(CountryClickListener countryClickListener) {
        this.countryClickListener = countryClickListener;
    }

    public void setAgeScopeClickListener(AgeScopeClickListener ageScopeClickListener) {
        this.ageScopeClickListener = ageScopeClickListener;
    }

    public void setNumberClickListener(NumberClickListener numberClickListener) {
        this.numberClickListener = numberClickListener;
    }

    public RegisterAgreementAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Uses the same mode switch as onBindViewHolder, so the count always matches the list
        // being bound.
        if (viewMode == 0) {
            return countries.size();
        } else if (viewMode == 1) {
            return ageScopes.size();
        } else if (viewMode == 2) {
            return numbers.size();
        }
        return 0;
    }

    /**
     * Non-static so it can use the adapter's context to look up the view id by name.
     */
    class AgreementViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public AgreementViewHolder(View view) {
            super(view);
            contentView = view.findViewById(ResourceHelper.getViewId(context, "global_tv_content"));
        }
    }


    public interface CountryClickListener {
        void onCountryClick(AgeAgreement.Country country);
    }

    public interface AgeScopeClickListener {
        void onAgeScopeClick(AgeAgreement.AgeScope ageScope);
    }

    public interface NumberClickListener {
        void onNumberClick(Integer number);
    }
}
