package org.daldano.mobile.sessionbrowser;

import java.lang.annotation.Annotation;
import java.util.UUID;

import org.daldano.sdk.model.api.CollectionType;
import org.daldano.sdk.model.serializer.UUIDSerializer;

import unnamed.BuiltinSerializers;
import unnamed.CompositeDecoder;
import unnamed.CompositeEncoder;
import unnamed.DefaultConstructorMarker;
import unnamed.Decoder;
import unnamed.Encoder;
import unnamed.ExceptionHelper;
import unnamed.GeneratedHelpers;
import unnamed.GeneratedSerializer;
import unnamed.Generated;
import unnamed.KClass;
import unnamed.KSerializer;
import unnamed.Lazy;
import unnamed.LazyThreadSafetyMode;
import unnamed.Intrinsics;
import unnamed.ObjectSerializer;
import unnamed.PluginGeneratedSerialDescriptor;
import unnamed.Reflection;
import unnamed.SealedClassSerializer;
import unnamed.SerializationConstructorMarker;
import unnamed.SerializationHelper;
import unnamed.Serializable;
import unnamed.SerialDescriptor;
import unnamed.StreamingCompositeEncoder;
import unnamed.StringSerializer;

@Serializable
public interface LibraryRoute {
    Companion Companion_2 = Companion.$$INSTANCE;

    @Serializable
    final class Root implements LibraryRoute {
        public static final Root INSTANCE = new Root();

        private Root() {
        }

        private final KSerializer get$cachedSerializer() {
            return (KSerializer) $cachedSerializer$delegate.getValue();
        }

        private static final KSerializer _init_$_anonymous_() {
            return new ObjectSerializer("org.daldano.mobile.sessionbrowser.LibraryRoute.Root", INSTANCE, new Annotation[0]);
        }

        public final KSerializer serializer() {
            return get$cachedSerializer();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Root;
        }

        @Override
        public int hashCode() {
            return 99714427;
        }

        @Override
        public String toString() {
            return "Root";
        }

        private static final Lazy $cachedSerializer$delegate = GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return _init_$_anonymous_();
        });
    }

    @Serializable
    final class Suggested implements LibraryRoute {
        public static final Suggested INSTANCE = new Suggested();

        private Suggested() {
        }

        private final KSerializer get$cachedSerializer() {
            return (KSerializer) $cachedSerializer$delegate.getValue();
        }

        private static final KSerializer _init_$_anonymous_() {
            return new ObjectSerializer("org.daldano.mobile.sessionbrowser.LibraryRoute.Suggested", INSTANCE, new Annotation[0]);
        }

        public final KSerializer serializer() {
            return get$cachedSerializer();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Suggested;
        }

        @Override
        public int hashCode() {
            return 453877290;
        }

        @Override
        public String toString() {
            return "Suggested";
        }

        private static final Lazy $cachedSerializer$delegate = GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return _init_$_anonymous_();
        });
    }

    @Serializable
    final class Search implements LibraryRoute {
        public static final Companion Companion = new Companion(null);
        private final String query;

        public Search(int seen1, String query, SerializationConstructorMarker markerNotNeeded) {
            if ((seen1 & 1) == 0) {
                this.query = null;
            } else {
                this.query = query;
            }
        }

        public static final void write$Self$app(Search self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            if (encoder.shouldEncodeElementDefault(serialDesc) || self.query != null) {
                encoder.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.query);
            }
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Search)) {
                return false;
            }
            Search search = (Search) other;
            if (Intrinsics.areEqual(this.query, search.query)) {
                return true;
            }
            return false;
        }

        public final String getQuery() {
            return this.query;
        }

        @Override
        public int hashCode() {
            if (this.query == null) {
                return 0;
            }
            return this.query.hashCode();
        }

        @Override
        public String toString() {
            return "Search(query=" + this.query + ')';
        }

        public Search(String query) {
            this.query = query;
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.Search", INSTANCE, 1);
                pluginGeneratedSerialDescriptor.addElement("query", true);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{GeneratedHelpers.getNullable(StringSerializer.INSTANCE)};
            }

            @Override
            public final Search deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                String query = null;
                boolean decoding = true;
                int firstInit = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        query = (String) beginStructure.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, query);
                        firstInit = 1;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new Search(firstInit, query, null);
            }

            public final void serialize(Encoder encoder, Search self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                Search.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (Search) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class Recent implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        })};
        private final UUID libraryId;

        public Recent(int seen1, UUID libraryId, SerializationConstructorMarker markerNotNeeded) {
            if ((seen1 & 1) == 0) {
                this.libraryId = null;
            } else {
                this.libraryId = libraryId;
            }
        }

        public static final void write$Self$app(Recent self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            Lazy[] serializers = $childSerializers;
            if (encoder.shouldEncodeElementDefault(serialDesc) || self.libraryId != null) {
                encoder.encodeNullableSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), self.libraryId);
            }
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Recent)) {
                return false;
            }
            Recent recent = (Recent) other;
            if (Intrinsics.areEqual(this.libraryId, recent.libraryId)) {
                return true;
            }
            return false;
        }

        public final UUID getLibraryId() {
            return this.libraryId;
        }

        @Override
        public int hashCode() {
            if (this.libraryId == null) {
                return 0;
            }
            return this.libraryId.hashCode();
        }

        @Override
        public String toString() {
            return "Recent(libraryId=" + this.libraryId + ')';
        }

        public Recent(UUID libraryId) {
            this.libraryId = libraryId;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        public Recent(UUID libraryId, int defaultsMask, DefaultConstructorMarker marker) {
            this((defaultsMask & 1) != 0 ? null : libraryId);
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.Recent", INSTANCE, 1);
                pluginGeneratedSerialDescriptor.addElement("libraryId", true);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{GeneratedHelpers.getNullable((KSerializer) Recent.$childSerializers[0].getValue())};
            }

            @Override
            public final Recent deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = Recent.$childSerializers;
                UUID libraryId = null;
                boolean decoding = true;
                int firstInit = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        libraryId = (UUID) beginStructure.decodeNullableSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), libraryId);
                        firstInit = 1;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new Recent(firstInit, libraryId, null);
            }

            public final void serialize(Encoder encoder, Recent self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                Recent.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (Recent) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class Favorites implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        })};
        private final UUID libraryId;

        public Favorites(int seen1, UUID libraryId, SerializationConstructorMarker markerNotNeeded) {
            if (1 != (seen1 & 1)) {
                SerializationHelper.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.libraryId = libraryId;
        }

        public static final void write$Self$app(Favorites self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            ((StreamingCompositeEncoder) encoder).encodeSerializableElement(serialDesc, 0, (KSerializer) $childSerializers[0].getValue(), self.libraryId);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Favorites)) {
                return false;
            }
            Favorites favorites = (Favorites) other;
            if (Intrinsics.areEqual(this.libraryId, favorites.libraryId)) {
                return true;
            }
            return false;
        }

        public final UUID getLibraryId() {
            return this.libraryId;
        }

        @Override
        public int hashCode() {
            return this.libraryId.hashCode();
        }

        @Override
        public String toString() {
            return "Favorites(libraryId=" + this.libraryId + ')';
        }

        public Favorites(UUID libraryId) {
            this.libraryId = libraryId;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.Favorites", INSTANCE, 1);
                pluginGeneratedSerialDescriptor.addElement("libraryId", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{(KSerializer) Favorites.$childSerializers[0].getValue()};
            }

            @Override
            public final Favorites deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = Favorites.$childSerializers;
                UUID libraryId = null;
                boolean decoding = true;
                int firstInit = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        libraryId = (UUID) beginStructure.decodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), libraryId);
                        firstInit = 1;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new Favorites(firstInit, libraryId, null);
            }

            public final void serialize(Encoder encoder, Favorites self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                Favorites.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (Favorites) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class Library implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        }), GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$1();
        })};
        private final CollectionType collectionType;
        private final UUID libraryId;

        public Library(int seen1, UUID libraryId, CollectionType collectionType, SerializationConstructorMarker markerNotNeeded) {
            if (1 != (seen1 & 1)) {
                SerializationHelper.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.libraryId = libraryId;
            if ((seen1 & 2) == 0) {
                this.collectionType = null;
            } else {
                this.collectionType = collectionType;
            }
        }

        public static final void write$Self$app(Library self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            Lazy[] serializers = $childSerializers;
            StreamingCompositeEncoder output = (StreamingCompositeEncoder) encoder;
            output.encodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), self.libraryId);
            if (output.shouldEncodeElementDefault(serialDesc) || self.collectionType != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, (KSerializer) serializers[1].getValue(), self.collectionType);
            }
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Library)) {
                return false;
            }
            Library library = (Library) other;
            if (Intrinsics.areEqual(this.libraryId, library.libraryId) && this.collectionType == library.collectionType) {
                return true;
            }
            return false;
        }

        public final CollectionType getCollectionType() {
            return this.collectionType;
        }

        public final UUID getLibraryId() {
            return this.libraryId;
        }

        @Override
        public int hashCode() {
            int hashCode = this.libraryId.hashCode() * 31;
            CollectionType collectionType = this.collectionType;
            return hashCode + (collectionType == null ? 0 : collectionType.hashCode());
        }

        @Override
        public String toString() {
            return "Library(libraryId=" + this.libraryId + ", collectionType=" + this.collectionType + ')';
        }

        public Library(UUID libraryId, CollectionType collectionType) {
            this.libraryId = libraryId;
            this.collectionType = collectionType;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        private static final KSerializer $childSerializers$_anonymous_$1() {
            return CollectionType.Companion.serializer();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.Library", INSTANCE, 2);
                pluginGeneratedSerialDescriptor.addElement("libraryId", false);
                pluginGeneratedSerialDescriptor.addElement("collectionType", true);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                Lazy[] serializers = Library.$childSerializers;
                return new KSerializer[]{(KSerializer) serializers[0].getValue(), GeneratedHelpers.getNullable((KSerializer) serializers[1].getValue())};
            }

            @Override
            public final Library deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = Library.$childSerializers;
                UUID libraryId = null;
                CollectionType collectionType = null;
                boolean decoding = true;
                int seen = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        libraryId = (UUID) beginStructure.decodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), libraryId);
                        seen |= 1;
                    } else if (decodeElementIndex == 1) {
                        collectionType = (CollectionType) beginStructure.decodeNullableSerializableElement(serialDesc, 1, (KSerializer) serializers[1].getValue(), collectionType);
                        seen |= 2;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new Library(seen, libraryId, collectionType, null);
            }

            public final void serialize(Encoder encoder, Library self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                Library.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (Library) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class Albums implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        }), null};
        private final UUID libraryId;
        private final String startLetter;

        public Albums(int seen1, UUID libraryId, String startLetter, SerializationConstructorMarker markerNotNeeded) {
            if (3 != (seen1 & 3)) {
                SerializationHelper.throwMissingFieldException(seen1, 3, $serializer.INSTANCE.getDescriptor());
            }
            this.libraryId = libraryId;
            this.startLetter = startLetter;
        }

        public static final void write$Self$app(Albums self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            StreamingCompositeEncoder output = (StreamingCompositeEncoder) encoder;
            output.encodeSerializableElement(serialDesc, 0, (KSerializer) $childSerializers[0].getValue(), self.libraryId);
            output.encodeStringElement(serialDesc, 1, self.startLetter);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Albums)) {
                return false;
            }
            Albums albums = (Albums) other;
            if (Intrinsics.areEqual(this.libraryId, albums.libraryId) && Intrinsics.areEqual(this.startLetter, albums.startLetter)) {
                return true;
            }
            return false;
        }

        public final UUID getLibraryId() {
            return this.libraryId;
        }

        public final String getStartLetter() {
            return this.startLetter;
        }

        @Override
        public int hashCode() {
            return (this.libraryId.hashCode() * 31) + this.startLetter.hashCode();
        }

        @Override
        public String toString() {
            return "Albums(libraryId=" + this.libraryId + ", startLetter=" + this.startLetter + ')';
        }

        public Albums(UUID libraryId, String startLetter) {
            this.libraryId = libraryId;
            this.startLetter = startLetter;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.Albums", INSTANCE, 2);
                pluginGeneratedSerialDescriptor.addElement("libraryId", false);
                pluginGeneratedSerialDescriptor.addElement("startLetter", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{(KSerializer) Albums.$childSerializers[0].getValue(), StringSerializer.INSTANCE};
            }

            @Override
            public final Albums deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = Albums.$childSerializers;
                UUID libraryId = null;
                String startLetter = null;
                boolean decoding = true;
                int seen = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        libraryId = (UUID) beginStructure.decodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), libraryId);
                        seen |= 1;
                    } else if (decodeElementIndex == 1) {
                        startLetter = beginStructure.decodeStringElement(serialDesc, 1);
                        seen |= 2;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new Albums(seen, libraryId, startLetter, null);
            }

            public final void serialize(Encoder encoder, Albums self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                Albums.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (Albums) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class Album implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        })};
        private final UUID albumId;

        public Album(int seen1, UUID albumId, SerializationConstructorMarker markerNotNeeded) {
            if (1 != (seen1 & 1)) {
                SerializationHelper.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.albumId = albumId;
        }

        public static final void write$Self$app(Album self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            ((StreamingCompositeEncoder) encoder).encodeSerializableElement(serialDesc, 0, (KSerializer) $childSerializers[0].getValue(), self.albumId);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Album)) {
                return false;
            }
            Album album = (Album) other;
            if (Intrinsics.areEqual(this.albumId, album.albumId)) {
                return true;
            }
            return false;
        }

        public final UUID getAlbumId() {
            return this.albumId;
        }

        @Override
        public int hashCode() {
            return this.albumId.hashCode();
        }

        @Override
        public String toString() {
            return "Album(albumId=" + this.albumId + ')';
        }

        public Album(UUID albumId) {
            this.albumId = albumId;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.Album", INSTANCE, 1);
                pluginGeneratedSerialDescriptor.addElement("albumId", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{(KSerializer) Album.$childSerializers[0].getValue()};
            }

            @Override
            public final Album deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = Album.$childSerializers;
                UUID albumId = null;
                boolean decoding = true;
                int firstInit = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        albumId = (UUID) beginStructure.decodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), albumId);
                        firstInit = 1;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new Album(firstInit, albumId, null);
            }

            public final void serialize(Encoder encoder, Album self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                Album.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (Album) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class Artists implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        }), null};
        private final UUID libraryId;
        private final String startLetter;

        public Artists(int seen1, UUID libraryId, String startLetter, SerializationConstructorMarker markerNotNeeded) {
            if (3 != (seen1 & 3)) {
                SerializationHelper.throwMissingFieldException(seen1, 3, $serializer.INSTANCE.getDescriptor());
            }
            this.libraryId = libraryId;
            this.startLetter = startLetter;
        }

        public static final void write$Self$app(Artists self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            StreamingCompositeEncoder output = (StreamingCompositeEncoder) encoder;
            output.encodeSerializableElement(serialDesc, 0, (KSerializer) $childSerializers[0].getValue(), self.libraryId);
            output.encodeStringElement(serialDesc, 1, self.startLetter);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Artists)) {
                return false;
            }
            Artists artists = (Artists) other;
            if (Intrinsics.areEqual(this.libraryId, artists.libraryId) && Intrinsics.areEqual(this.startLetter, artists.startLetter)) {
                return true;
            }
            return false;
        }

        public final UUID getLibraryId() {
            return this.libraryId;
        }

        public final String getStartLetter() {
            return this.startLetter;
        }

        @Override
        public int hashCode() {
            return (this.libraryId.hashCode() * 31) + this.startLetter.hashCode();
        }

        @Override
        public String toString() {
            return "Artists(libraryId=" + this.libraryId + ", startLetter=" + this.startLetter + ')';
        }

        public Artists(UUID libraryId, String startLetter) {
            this.libraryId = libraryId;
            this.startLetter = startLetter;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.Artists", INSTANCE, 2);
                pluginGeneratedSerialDescriptor.addElement("libraryId", false);
                pluginGeneratedSerialDescriptor.addElement("startLetter", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{(KSerializer) Artists.$childSerializers[0].getValue(), StringSerializer.INSTANCE};
            }

            @Override
            public final Artists deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = Artists.$childSerializers;
                UUID libraryId = null;
                String startLetter = null;
                boolean decoding = true;
                int seen = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        libraryId = (UUID) beginStructure.decodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), libraryId);
                        seen |= 1;
                    } else if (decodeElementIndex == 1) {
                        startLetter = beginStructure.decodeStringElement(serialDesc, 1);
                        seen |= 2;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new Artists(seen, libraryId, startLetter, null);
            }

            public final void serialize(Encoder encoder, Artists self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                Artists.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (Artists) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class Artist implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        })};
        private final UUID artistId;

        public Artist(int seen1, UUID artistId, SerializationConstructorMarker markerNotNeeded) {
            if (1 != (seen1 & 1)) {
                SerializationHelper.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.artistId = artistId;
        }

        public static final void write$Self$app(Artist self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            ((StreamingCompositeEncoder) encoder).encodeSerializableElement(serialDesc, 0, (KSerializer) $childSerializers[0].getValue(), self.artistId);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Artist)) {
                return false;
            }
            Artist artist = (Artist) other;
            if (Intrinsics.areEqual(this.artistId, artist.artistId)) {
                return true;
            }
            return false;
        }

        public final UUID getArtistId() {
            return this.artistId;
        }

        @Override
        public int hashCode() {
            return this.artistId.hashCode();
        }

        @Override
        public String toString() {
            return "Artist(artistId=" + this.artistId + ')';
        }

        public Artist(UUID artistId) {
            this.artistId = artistId;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.Artist", INSTANCE, 1);
                pluginGeneratedSerialDescriptor.addElement("artistId", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{(KSerializer) Artist.$childSerializers[0].getValue()};
            }

            @Override
            public final Artist deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = Artist.$childSerializers;
                UUID artistId = null;
                boolean decoding = true;
                int firstInit = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        artistId = (UUID) beginStructure.decodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), artistId);
                        firstInit = 1;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new Artist(firstInit, artistId, null);
            }

            public final void serialize(Encoder encoder, Artist self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                Artist.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (Artist) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class Genres implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        })};
        private final UUID libraryId;

        public Genres(int seen1, UUID libraryId, SerializationConstructorMarker markerNotNeeded) {
            if (1 != (seen1 & 1)) {
                SerializationHelper.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.libraryId = libraryId;
        }

        public static final void write$Self$app(Genres self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            ((StreamingCompositeEncoder) encoder).encodeSerializableElement(serialDesc, 0, (KSerializer) $childSerializers[0].getValue(), self.libraryId);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Genres)) {
                return false;
            }
            Genres genres = (Genres) other;
            if (Intrinsics.areEqual(this.libraryId, genres.libraryId)) {
                return true;
            }
            return false;
        }

        public final UUID getLibraryId() {
            return this.libraryId;
        }

        @Override
        public int hashCode() {
            return this.libraryId.hashCode();
        }

        @Override
        public String toString() {
            return "Genres(libraryId=" + this.libraryId + ')';
        }

        public Genres(UUID libraryId) {
            this.libraryId = libraryId;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.Genres", INSTANCE, 1);
                pluginGeneratedSerialDescriptor.addElement("libraryId", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{(KSerializer) Genres.$childSerializers[0].getValue()};
            }

            @Override
            public final Genres deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = Genres.$childSerializers;
                UUID libraryId = null;
                boolean decoding = true;
                int firstInit = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        libraryId = (UUID) beginStructure.decodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), libraryId);
                        firstInit = 1;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new Genres(firstInit, libraryId, null);
            }

            public final void serialize(Encoder encoder, Genres self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                Genres.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (Genres) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class Genre implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        })};
        private final UUID genreId;

        public Genre(int seen1, UUID genreId, SerializationConstructorMarker markerNotNeeded) {
            if (1 != (seen1 & 1)) {
                SerializationHelper.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.genreId = genreId;
        }

        public static final void write$Self$app(Genre self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            ((StreamingCompositeEncoder) encoder).encodeSerializableElement(serialDesc, 0, (KSerializer) $childSerializers[0].getValue(), self.genreId);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Genre)) {
                return false;
            }
            Genre genre = (Genre) other;
            if (Intrinsics.areEqual(this.genreId, genre.genreId)) {
                return true;
            }
            return false;
        }

        public final UUID getGenreId() {
            return this.genreId;
        }

        @Override
        public int hashCode() {
            return this.genreId.hashCode();
        }

        @Override
        public String toString() {
            return "Genre(genreId=" + this.genreId + ')';
        }

        public Genre(UUID genreId) {
            this.genreId = genreId;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.Genre", INSTANCE, 1);
                pluginGeneratedSerialDescriptor.addElement("genreId", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{(KSerializer) Genre.$childSerializers[0].getValue()};
            }

            @Override
            public final Genre deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = Genre.$childSerializers;
                UUID genreId = null;
                boolean decoding = true;
                int firstInit = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        genreId = (UUID) beginStructure.decodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), genreId);
                        firstInit = 1;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new Genre(firstInit, genreId, null);
            }

            public final void serialize(Encoder encoder, Genre self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                Genre.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (Genre) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class Playlists implements LibraryRoute {
        public static final Playlists INSTANCE = new Playlists();

        private Playlists() {
        }

        private final KSerializer get$cachedSerializer() {
            return (KSerializer) $cachedSerializer$delegate.getValue();
        }

        private static final KSerializer _init_$_anonymous_() {
            return new ObjectSerializer("org.daldano.mobile.sessionbrowser.LibraryRoute.Playlists", INSTANCE, new Annotation[0]);
        }

        public final KSerializer serializer() {
            return get$cachedSerializer();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Playlists;
        }

        @Override
        public int hashCode() {
            return -1727681560;
        }

        @Override
        public String toString() {
            return "Playlists";
        }

        private static final Lazy $cachedSerializer$delegate = GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return _init_$_anonymous_();
        });
    }

    @Serializable
    final class Playlist implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        })};
        private final UUID playlistId;

        public Playlist(int seen1, UUID playlistId, SerializationConstructorMarker markerNotNeeded) {
            if (1 != (seen1 & 1)) {
                SerializationHelper.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.playlistId = playlistId;
        }

        public static final void write$Self$app(Playlist self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            ((StreamingCompositeEncoder) encoder).encodeSerializableElement(serialDesc, 0, (KSerializer) $childSerializers[0].getValue(), self.playlistId);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Playlist)) {
                return false;
            }
            Playlist playlist = (Playlist) other;
            if (Intrinsics.areEqual(this.playlistId, playlist.playlistId)) {
                return true;
            }
            return false;
        }

        public final UUID getPlaylistId() {
            return this.playlistId;
        }

        @Override
        public int hashCode() {
            return this.playlistId.hashCode();
        }

        @Override
        public String toString() {
            return "Playlist(playlistId=" + this.playlistId + ')';
        }

        public Playlist(UUID playlistId) {
            this.playlistId = playlistId;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.Playlist", INSTANCE, 1);
                pluginGeneratedSerialDescriptor.addElement("playlistId", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{(KSerializer) Playlist.$childSerializers[0].getValue()};
            }

            @Override
            public final Playlist deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = Playlist.$childSerializers;
                UUID playlistId = null;
                boolean decoding = true;
                int firstInit = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        playlistId = (UUID) beginStructure.decodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), playlistId);
                        firstInit = 1;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new Playlist(firstInit, playlistId, null);
            }

            public final void serialize(Encoder encoder, Playlist self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                Playlist.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (Playlist) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class AudioBooks implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        }), null};
        private final UUID libraryId;
        private final String startLetter;

        public AudioBooks(int seen1, UUID libraryId, String startLetter, SerializationConstructorMarker markerNotNeeded) {
            if (3 != (seen1 & 3)) {
                SerializationHelper.throwMissingFieldException(seen1, 3, $serializer.INSTANCE.getDescriptor());
            }
            this.libraryId = libraryId;
            this.startLetter = startLetter;
        }

        public static final void write$Self$app(AudioBooks self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            StreamingCompositeEncoder output = (StreamingCompositeEncoder) encoder;
            output.encodeSerializableElement(serialDesc, 0, (KSerializer) $childSerializers[0].getValue(), self.libraryId);
            output.encodeStringElement(serialDesc, 1, self.startLetter);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AudioBooks)) {
                return false;
            }
            AudioBooks audioBooks = (AudioBooks) other;
            if (Intrinsics.areEqual(this.libraryId, audioBooks.libraryId) && Intrinsics.areEqual(this.startLetter, audioBooks.startLetter)) {
                return true;
            }
            return false;
        }

        public final UUID getLibraryId() {
            return this.libraryId;
        }

        public final String getStartLetter() {
            return this.startLetter;
        }

        @Override
        public int hashCode() {
            return (this.libraryId.hashCode() * 31) + this.startLetter.hashCode();
        }

        @Override
        public String toString() {
            return "AudioBooks(libraryId=" + this.libraryId + ", startLetter=" + this.startLetter + ')';
        }

        public AudioBooks(UUID libraryId, String startLetter) {
            this.libraryId = libraryId;
            this.startLetter = startLetter;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.AudioBooks", INSTANCE, 2);
                pluginGeneratedSerialDescriptor.addElement("libraryId", false);
                pluginGeneratedSerialDescriptor.addElement("startLetter", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{(KSerializer) AudioBooks.$childSerializers[0].getValue(), StringSerializer.INSTANCE};
            }

            @Override
            public final AudioBooks deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = AudioBooks.$childSerializers;
                UUID libraryId = null;
                String startLetter = null;
                boolean decoding = true;
                int seen = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        libraryId = (UUID) beginStructure.decodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), libraryId);
                        seen |= 1;
                    } else if (decodeElementIndex == 1) {
                        startLetter = beginStructure.decodeStringElement(serialDesc, 1);
                        seen |= 2;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new AudioBooks(seen, libraryId, startLetter, null);
            }

            public final void serialize(Encoder encoder, AudioBooks self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                AudioBooks.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (AudioBooks) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class AudioBooksAlpha implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        })};
        private final UUID libraryId;

        public AudioBooksAlpha(int seen1, UUID libraryId, SerializationConstructorMarker markerNotNeeded) {
            if (1 != (seen1 & 1)) {
                SerializationHelper.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.libraryId = libraryId;
        }

        public static final void write$Self$app(AudioBooksAlpha self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            ((StreamingCompositeEncoder) encoder).encodeSerializableElement(serialDesc, 0, (KSerializer) $childSerializers[0].getValue(), self.libraryId);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AudioBooksAlpha)) {
                return false;
            }
            AudioBooksAlpha audioBooksAlpha = (AudioBooksAlpha) other;
            if (Intrinsics.areEqual(this.libraryId, audioBooksAlpha.libraryId)) {
                return true;
            }
            return false;
        }

        public final UUID getLibraryId() {
            return this.libraryId;
        }

        @Override
        public int hashCode() {
            return this.libraryId.hashCode();
        }

        @Override
        public String toString() {
            return "AudioBooksAlpha(libraryId=" + this.libraryId + ')';
        }

        public AudioBooksAlpha(UUID libraryId) {
            this.libraryId = libraryId;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.AudioBooksAlpha", INSTANCE, 1);
                pluginGeneratedSerialDescriptor.addElement("libraryId", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{(KSerializer) AudioBooksAlpha.$childSerializers[0].getValue()};
            }

            @Override
            public final AudioBooksAlpha deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = AudioBooksAlpha.$childSerializers;
                UUID libraryId = null;
                boolean decoding = true;
                int firstInit = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        libraryId = (UUID) beginStructure.decodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), libraryId);
                        firstInit = 1;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new AudioBooksAlpha(firstInit, libraryId, null);
            }

            public final void serialize(Encoder encoder, AudioBooksAlpha self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                AudioBooksAlpha.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (AudioBooksAlpha) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class ArtistsAlpha implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        })};
        private final UUID libraryId;

        public ArtistsAlpha(int seen1, UUID libraryId, SerializationConstructorMarker markerNotNeeded) {
            if (1 != (seen1 & 1)) {
                SerializationHelper.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.libraryId = libraryId;
        }

        public static final void write$Self$app(ArtistsAlpha self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            ((StreamingCompositeEncoder) encoder).encodeSerializableElement(serialDesc, 0, (KSerializer) $childSerializers[0].getValue(), self.libraryId);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ArtistsAlpha)) {
                return false;
            }
            ArtistsAlpha artistsAlpha = (ArtistsAlpha) other;
            if (Intrinsics.areEqual(this.libraryId, artistsAlpha.libraryId)) {
                return true;
            }
            return false;
        }

        public final UUID getLibraryId() {
            return this.libraryId;
        }

        @Override
        public int hashCode() {
            return this.libraryId.hashCode();
        }

        @Override
        public String toString() {
            return "ArtistsAlpha(libraryId=" + this.libraryId + ')';
        }

        public ArtistsAlpha(UUID libraryId) {
            this.libraryId = libraryId;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.ArtistsAlpha", INSTANCE, 1);
                pluginGeneratedSerialDescriptor.addElement("libraryId", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{(KSerializer) ArtistsAlpha.$childSerializers[0].getValue()};
            }

            @Override
            public final ArtistsAlpha deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = ArtistsAlpha.$childSerializers;
                UUID libraryId = null;
                boolean decoding = true;
                int firstInit = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        libraryId = (UUID) beginStructure.decodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), libraryId);
                        firstInit = 1;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new ArtistsAlpha(firstInit, libraryId, null);
            }

            public final void serialize(Encoder encoder, ArtistsAlpha self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                ArtistsAlpha.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (ArtistsAlpha) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    @Serializable
    final class AlbumsAlpha implements LibraryRoute {
        public static final /* synthetic */ int $stable = 8;
        public static final Companion Companion = new Companion(null);
        private static final /* synthetic */ Lazy[] $childSerializers = {GeneratedHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
            return $childSerializers$_anonymous_$0();
        })};
        private final UUID libraryId;

        public AlbumsAlpha(int seen1, UUID libraryId, SerializationConstructorMarker markerNotNeeded) {
            if (1 != (seen1 & 1)) {
                SerializationHelper.throwMissingFieldException(seen1, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.libraryId = libraryId;
        }

        public static final void write$Self$app(AlbumsAlpha self, CompositeEncoder encoder, SerialDescriptor serialDesc) {
            ((StreamingCompositeEncoder) encoder).encodeSerializableElement(serialDesc, 0, (KSerializer) $childSerializers[0].getValue(), self.libraryId);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AlbumsAlpha)) {
                return false;
            }
            AlbumsAlpha albumsAlpha = (AlbumsAlpha) other;
            if (Intrinsics.areEqual(this.libraryId, albumsAlpha.libraryId)) {
                return true;
            }
            return false;
        }

        public final UUID getLibraryId() {
            return this.libraryId;
        }

        @Override
        public int hashCode() {
            return this.libraryId.hashCode();
        }

        @Override
        public String toString() {
            return "AlbumsAlpha(libraryId=" + this.libraryId + ')';
        }

        public AlbumsAlpha(UUID libraryId) {
            this.libraryId = libraryId;
        }

        private static final KSerializer $childSerializers$_anonymous_$0() {
            return new UUIDSerializer();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        @Generated
        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final SerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("org.daldano.mobile.sessionbrowser.LibraryRoute.AlbumsAlpha", INSTANCE, 1);
                pluginGeneratedSerialDescriptor.addElement("libraryId", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {}

            @Override
            public KSerializer[] typeParametersSerializers() {
                return BuiltinSerializers.EMPTY_SERIALIZER_ARRAY;
            }

            @Override
            public KSerializer[] childSerializers() {
                return new KSerializer[]{(KSerializer) AlbumsAlpha.$childSerializers[0].getValue()};
            }

            @Override
            public final AlbumsAlpha deserialize(Decoder decoder) {
                SerialDescriptor serialDesc = descriptor;
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                Lazy[] serializers = AlbumsAlpha.$childSerializers;
                UUID libraryId = null;
                boolean decoding = true;
                int firstInit = 0;
                while (decoding) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                    if (decodeElementIndex == -1) {
                        decoding = false;
                    } else if (decodeElementIndex == 0) {
                        libraryId = (UUID) beginStructure.decodeSerializableElement(serialDesc, 0, (KSerializer) serializers[0].getValue(), libraryId);
                        firstInit = 1;
                    } else {
                        ExceptionHelper.throwUnknownFieldException(decodeElementIndex);
                        return null;
                    }
                }
                beginStructure.endStructure(serialDesc);
                return new AlbumsAlpha(firstInit, libraryId, null);
            }

            public final void serialize(Encoder encoder, AlbumsAlpha self) {
                SerialDescriptor serialDesc = descriptor;
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                AlbumsAlpha.write$Self$app(self, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public void serialize(Encoder encoder, Object self) {
                serialize(encoder, (AlbumsAlpha) self);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }
        }
    }

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }

        public final KSerializer serializer() {
            return new SealedClassSerializer("org.daldano.mobile.sessionbrowser.LibraryRoute", Reflection.getOrCreateKotlinClass(LibraryRoute.class), new KClass[]{Reflection.getOrCreateKotlinClass(Album.class), Reflection.getOrCreateKotlinClass(Albums.class), Reflection.getOrCreateKotlinClass(AlbumsAlpha.class), Reflection.getOrCreateKotlinClass(Artist.class), Reflection.getOrCreateKotlinClass(Artists.class), Reflection.getOrCreateKotlinClass(ArtistsAlpha.class), Reflection.getOrCreateKotlinClass(AudioBooks.class), Reflection.getOrCreateKotlinClass(AudioBooksAlpha.class), Reflection.getOrCreateKotlinClass(Favorites.class), Reflection.getOrCreateKotlinClass(Genre.class), Reflection.getOrCreateKotlinClass(Genres.class), Reflection.getOrCreateKotlinClass(Library.class), Reflection.getOrCreateKotlinClass(Playlist.class), Reflection.getOrCreateKotlinClass(Playlists.class), Reflection.getOrCreateKotlinClass(Recent.class), Reflection.getOrCreateKotlinClass(Root.class), Reflection.getOrCreateKotlinClass(Search.class), Reflection.getOrCreateKotlinClass(Suggested.class)}, new KSerializer[]{Album.$serializer.INSTANCE, Albums.$serializer.INSTANCE, AlbumsAlpha.$serializer.INSTANCE, Artist.$serializer.INSTANCE, Artists.$serializer.INSTANCE, ArtistsAlpha.$serializer.INSTANCE, AudioBooks.$serializer.INSTANCE, AudioBooksAlpha.$serializer.INSTANCE, Favorites.$serializer.INSTANCE, Genre.$serializer.INSTANCE, Genres.$serializer.INSTANCE, Library.$serializer.INSTANCE, Playlist.$serializer.INSTANCE, new ObjectSerializer("org.daldano.mobile.sessionbrowser.LibraryRoute.Playlists", Playlists.INSTANCE, new Annotation[0]), Recent.$serializer.INSTANCE, new ObjectSerializer("org.daldano.mobile.sessionbrowser.LibraryRoute.Root", Root.INSTANCE, new Annotation[0]), Search.$serializer.INSTANCE, new ObjectSerializer("org.daldano.mobile.sessionbrowser.LibraryRoute.Suggested", Suggested.INSTANCE, new Annotation[0])}, new Annotation[0]);
        }
    }
}
