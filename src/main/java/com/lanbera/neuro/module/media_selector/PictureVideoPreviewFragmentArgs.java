/*
 * Holds the single required Intent argument under the key "argument_intent" and implements the
 * Navigation library's NavArgs contract. An instance is filled in one of three ways: by
 * fromBundle, by fromSavedStateHandle, or by the nested Builder. Each of these rejects a missing
 * or null intent with IllegalArgumentException. toBundle and toSavedStateHandle write the value
 * back under the same key, so their output can be read again by the matching from method. The
 * instance and its Builder each keep their own HashMap, and build copies the builder's entries, so
 * later builder changes never reach an instance that is already built.
 */
package com.lanbera.neuro.module.media_selector;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class PictureVideoPreviewFragmentArgs implements NavArgs {
 @SuppressWarnings("unchecked")
          private final HashMap arguments=new HashMap<>();

          private PictureVideoPreviewFragmentArgs(){

          }

          /**
           * Called only from Builder.build; putAll copies the entries, so this instance and the
           * builder do not share a map.
           */
          private PictureVideoPreviewFragmentArgs(@SuppressWarnings("unchecked") HashMap argumentsMap){
 this.arguments.putAll(argumentsMap);
                     }

                     @NonNull
   @SuppressWarnings("unchecked")
   public static PictureVideoPreviewFragmentArgs fromBundle(@NonNull Bundle bundle){
 PictureVideoPreviewFragmentArgs args=new PictureVideoPreviewFragmentArgs();
 // Set before the get below so that unparceling the stored value uses this class's loader.
 bundle.setClassLoader(PictureVideoPreviewFragmentArgs.class.getClassLoader());
 // There is no default value, so a missing key throws, and so does a key present with a null
 // value; a successful result therefore always contains a non-null intent.
 if(bundle.containsKey("argument_intent")) {
Intent intent;
// Intent implements Parcelable, so this check passes and the value is read with a plain get and
// cast.
if(!Parcelable.class.isAssignableFrom(Intent.class) && !Serializable.class.isAssignableFrom(Intent.class)){
throw new UnsupportedOperationException(Intent.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
}else {
intent=(Intent) bundle.get("argument_intent");
if(intent == null) {
throw new IllegalArgumentException("Argument \"argument_intent\" is marked as non-null but was passed a null value.");
 }else {
 args.arguments.put("argument_intent",intent);
return args;
}
}
      }else {
             throw new IllegalArgumentException("Required argument \"argument_intent\" is missing and does not have an android:defaultValue");
               }
                                      }

   @NonNull
    @SuppressWarnings("unchecked")
    public static PictureVideoPreviewFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle){
    PictureVideoPreviewFragmentArgs args=new PictureVideoPreviewFragmentArgs();
    Intent intent;
 // Same rules as fromBundle, but the value is read from a SavedStateHandle and no class loader
 // needs setting first.
 if(savedStateHandle.contains("argument_intent")) {
intent=(Intent) savedStateHandle.get("argument_intent");
 if(intent == null) {
throw new IllegalArgumentException("Argument \"argument_intent\" is marked as non-null but was passed a null value.");
 }else {
args.arguments.put("argument_intent",intent);
return args;
}
      }else {
throw new IllegalArgumentException("Required argument \"argument_intent\" is missing and does not have an android:defaultValue");
              }
                                }

    @SuppressWarnings("unchecked")
                public Intent getArgumentIntent(){
                                                // Plain map lookup and cast; it gives null only when
                                                // the key is absent, which none of the from methods
                                                // or Builder paths allow.
                                                return (Intent)this.arguments.get("argument_intent");
                                            }

    @SuppressWarnings("unchecked")
                public Bundle toBundle(){
                    Bundle bundle=new Bundle();
         // If the key is absent the Bundle comes back empty; otherwise, because Intent is
         // Parcelable, the value goes through putParcelable under the key fromBundle reads.
         if(this.arguments.containsKey("argument_intent")) {
Intent intent=(Intent)this.arguments.get("argument_intent");
if(!Parcelable.class.isAssignableFrom(Intent.class) && intent != null) {
if(Serializable.class.isAssignableFrom(Intent.class)) {
bundle.putSerializable("argument_intent",(Serializable)Serializable.class.cast(intent));
}else {
throw new UnsupportedOperationException(Intent.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
 }
}else {
bundle.putParcelable("argument_intent",(Parcelable)Parcelable.class.cast(intent));
}
         }
              return bundle;
                      }

                @NonNull
                @SuppressWarnings("unchecked")
                public SavedStateHandle toSavedStateHandle(){
    SavedStateHandle handle=new SavedStateHandle();
Intent intent;
      // Mirrors toBundle but fills a fresh SavedStateHandle, so the result round-trips through
      // fromSavedStateHandle.
      if(this.arguments.containsKey("argument_intent")) {
intent=(Intent)this.arguments.get("argument_intent");
if(!Parcelable.class.isAssignableFrom(Intent.class) && intent != null) {
if(Serializable.class.isAssignableFrom(Intent.class)) {
handle.set("argument_intent",(Serializable)Serializable.class.cast(intent));
}else {
throw new UnsupportedOperationException(Intent.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
}
   }else {
handle.set("argument_intent",(Parcelable)Parcelable.class.cast(intent));
}
  }
  return handle;
                          }

                    @SuppressWarnings("unchecked")
                    public boolean equals(Object object){
if(this==object) {
return true;
}else if(object != null && this.getClass()==object.getClass()) {
PictureVideoPreviewFragmentArgs args=(PictureVideoPreviewFragmentArgs)object;
// Instances are unequal when only one of them holds the key; otherwise the two Intents are
// compared with Intent.equals, and two nulls count as equal.
if(this.arguments.containsKey("argument_intent") != args.arguments.containsKey("argument_intent")) {
return false;
}else {
return this.getArgumentIntent() != null ? this.getArgumentIntent().equals(args.getArgumentIntent()) : args.getArgumentIntent() == null;
}
         }else {
return false;
   }
}

              @SuppressWarnings("unchecked")
              public int hashCode(){
 // With no intent the hash is 31 + 0 = 31; otherwise it is 31 plus the Intent's own hashCode,
 // which keeps it in line with equals.
 return 31+(this.getArgumentIntent() != null ? this.getArgumentIntent().hashCode() : 0);
}

              @NonNull
               @SuppressWarnings("unchecked")
     public String toString(){
  return "PictureVideoPreviewFragmentArgs{"+"argumentIntent="+this.getArgumentIntent()+"}";
  }

        /**
         * Mutable companion used to create or change args before build; the setter returns the
         * builder for chaining.
         */
        public static final class Builder {
      @SuppressWarnings("unchecked")
      private final HashMap arguments=new HashMap<>();

      @SuppressWarnings("unchecked")
      public Builder(@NonNull Intent argumentIntent){
      // Checked at runtime because @NonNull alone does not stop a caller from passing null.
      if(argumentIntent == null) {
     throw new IllegalArgumentException("Argument \"argument_intent\" is marked as non-null but was passed a null value.");
              }else {
               this.arguments.put("argument_intent",argumentIntent);
                        }
                                                          }

              @SuppressWarnings("unchecked")
              public Builder(@NonNull PictureVideoPreviewFragmentArgs original){
              // Copies the original's entries, so changes made through this builder leave the
              // original unchanged.
              this.arguments.putAll(original.arguments);
                                                                                                                            }

              @NonNull
              @SuppressWarnings("unchecked")
              public PictureVideoPreviewFragmentArgs build(){
              // The constructor copies this map, so calling setArgumentIntent after build does not
              // alter the returned args.
              PictureVideoPreviewFragmentArgs args=new PictureVideoPreviewFragmentArgs(this.arguments);
                          return args;
                                                                }

              @NonNull
              @SuppressWarnings("unchecked")
            public Builder setArgumentIntent(@NonNull Intent argumentIntent){
    if(argumentIntent == null) {
throw new IllegalArgumentException("Argument \"argument_intent\" is marked as non-null but was passed a null value.");
  }else {
 this.arguments.put("argument_intent",argumentIntent);
return this;
  }
                               }

          @SuppressWarnings("unchecked")
          public Intent getArgumentIntent(){
          // Reads the builder's current value; both constructors fill the key, so it is set from
          // the start.
          return (Intent)this.arguments.get("argument_intent");
                                                }
}
}
