/*
 * Holds a fixed catalogue of 52 free-form descriptive text strings and exposes them as one shared,
 * growable list. The strings are written out in an array inside a static initializer, which the
 * JVM runs once, the first time the class is initialized. That initializer copies the array into a
 * new ArrayList and stores it in the public static field. No methods exist, so every reader
 * reaches the data through the field directly. The only ordering the code needs is the one the
 * language already guarantees: the field is assigned before any outside code can read it.
 */
package app.prompts;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves only as a static holder. It declares no constructor, so the compiler supplies a public
 * no-argument one, but an instance carries no state because the single field is static. Code that
 * wants the strings reads PromptList.prompts instead of creating objects, and touching that field
 * is what triggers class initialization and fills the list.
 */
public class PromptList {
    /**
     * Final fixes the reference, not the contents: the field can never point at another list, yet
     * because it holds a plain ArrayList, any class can add, remove, reorder or clear entries
     * through it. Every other reader sees those changes, since one list exists per loaded class.
     * Positions run from index 0 for the first string to 51 for the last until someone mutates the
     * list. ArrayList has no internal synchronization, so callers that change it from more than
     * one thread have to coordinate among themselves.
     */
    public static final ArrayList<String> prompts;

    static {
        // Entries are opaque text: nothing here parses the commas, square brackets, plus signs or
        // numbers inside them, and each string becomes exactly one list element in source order.
        // The trailing comma after the last string is allowed by Java array initializers and adds
        // no element, so the array length is 52. Duplicate text is not filtered out: identical
        // strings would each become their own element, and indexOf would return the first. Unicode
        // escape sequences in the literals are turned into single characters by the compiler, so
        // each counts as one char in length().
        String[] promptTexts = {
                "beautiful landscape, sunny day, beautiful, highly detailed,magnificent, dreamy, trending on artstation",
                "Ethereal long-haired queen in the style of horizon zero dawn wlop, artgerm, akihiko yoshida, and liang xing, detailed face, doe eyes, light blue hair, symmetrical eyes, trending on artstation, highly detailed, blue dress, dynamic pose, intricate outfit, fantasy white castle background",
                "Beautiful fantasy, castle courtyard with a stunning maple tree in the centre, autumn, hyperdetailed, beautiful lighting, Arches, steps, symmetry, shadows, Jordon grimmer, Grzegorz rutkowski,",
                "ancient magical forest, tall pink trees, moonlit, with bioluminescent mushrooms, fireflies, pale blue fog, mysterious, twinkling stars, cinematic lighting, photorealism,high details, hyper realistic, mysterious, 8k, wide angle, HD",
                "An imposing and highly ornamented fantasy castle, Carved from Sapphire stone, Atmosphere, Dramatic lighting, Beautiful Landscape, Epic composition, Wide angle",
                "roaring 20s. Art-deco Mediterranean Street scene by James paick, Ivan shishkin, Makoto Shinkai.",
                "a home for all the critters of the forest, big tree, tall , lush , calm , book cover , ultra realistic , 4k , 8k",
                "Pixel art of the beautiful Dove Cameron goddess princess Pirate female, clear eyes, tropical background, pirate dress, intricate details, portrait, beautiful symmetric face, halo natural lighing, cinematic by Artgerm and Greg Rutkowski and Alphonse Mucha, vray render, 8k",
                "the witch queen portrait with detailed watercolor florals, on cold press 300gsm arches cotton, isolated on white, dark fantasy portrait by sakamichan artgerm and alphonse mucha",
                "artists painting a picture of a young beautiful female model, art studio, detailed interior, ambient light, sun rays through high windows, high ceilings, old room, pile of frames and unfinished paintings standing around, volumetric light, morning light, monring, detailed painting, photorealistic, 8K",
                "Stunning medieval fantasy tower on a cliff overlooking a vast landscape, Hyperdetailed, waterfall, Beautiful, Concept art, Jordan Grimmer, Jorge Jacinto, Colourful, digital art, illustration, 8k, beautiful lighting, cinematic, Ivan Shishkin, An Jung-hwan",
                "An astrologist sitting on the tower of stacked up books into the gold ornamental celestial map sky and reading a book by the light of the stars., by Jan van Eyck and Pieter Bruegel elder and Edmund Dulac and Kay Nielsen, hyperdetailed",
                "Handsome male dryad in a jungle. Noble face, mossy skin, intricate vine, flowers, fruits, mushrooms, concept art, digital painting by Gerald Brom, Zdzislaw Beksinski, Peter Mohrbacher, Arcimboldo",
                "fantasy castle courtyard with a maple tree in the centre, autumn",
                "Futuristic digital signage, industrial design, elegant atmosphere, glowing lights, highly detailed, digital painting, artstation, concept art, smooth, sharp focus, illustration, art by wlop, mars ravelo and greg rutkowski",
                "an autumnal flat circular Earth suspended in blue sky air, covered in an autumn forest with waterfalls flowing off the sides, hyperdetailed, levels, symmetry and peace, magical fantasy, surreal, banded sunlight, style of Jordon grimmer, Gediminas Pranckevisius",
                "beautiful indoor garden filled with plants and waterways, photorealistic, hyper detailed, very intricate, unreal engine 5, extremely detailed, octane render, 8k, cinematic lighting, slight fog, Light Diffusion, Cinematic Shading, Cinematic Elements, epic composition, cell shaded",
                "small stream that passes through the middle of the forest, 8K, ultra realistic, photography, RTX, light mode, octane render",
                "portrait of god kaki, face blue with white tattoos on face, intricate details, photo realistic, finely detailed armor, extremely ornate armor, octane render, Unreal Engine, by Weta Digital, by W\u00eat\u00e0 FX, by WLOP, Cinematic, Color Grading, Ultra-Wide Angle, Depth of Field, DOF, Tilt Blur, Shutter Speed 1/1000, F/22, Gamma, Global Illumination",
                "Tiny cute and adorable wolf dressed in casual wear, Pixar style, anthropomorphic , Slept in the winter forest, 8k, trending on artstation, Gorgeous, headshot , 8K+UHD",
                "hrike raven hybrid, photorealistic character design carved in marble, iridescent, ivory renaissance porcelain face, transparent fur, symmetry, character portrait, beautiful face, dramatic, volumetric, soft beige light, warm, cinematic lighting, 8k",
                "Girl portrait, clear brush strokes in intricate mixed style of Kandinsky + Giacomo Ball + James Gilleard + Otto Di + Ilya Kuvshinov, cyberpunk, front view, symmetrical composition, geometric, futurism, structure, sharp, catchlights, elegance, oil painting, highly detailed, octane render, 4k, keyshot",
                "regal cat goddess, extremely cute and symmetrical character design by Naoto Hattori, ancient magical shrine in a scenic misty fantasy dream forest environment, ornate, intricate, majestic, hypermaximalist, hyperdetailed, hyperrealistic, cinematic, epic, volumetric lighting, octane render, ultra HD, 8k",
                "colored digital line art, splatter drippings, paper texture, medium shot portrait of a beautiful female character in the style of [destiny] and [mass effect], wearing a intricate detailed casual outfit, gorgeous eyes, beautiful face, dynamic pose, intricate, elaborate, centered, in frame, dramatic lighting, perfect shading, stylize, as drawn by [russ mills, sakimichan, wlop, loish, artgerm, darek zabrocki, jean-baptiste monge]",
                "star-lord peter jason quill from comics by artgerm + drew struzan, steampunk, ethereal, digital painting, intricate details, fractal, lumen, frontlight, tonemap, cel shading, complimentary colors, cinematic 8k hdr, windblown, vfx, elegant, light, hyperrealistic",
                "ultradetailed beautiful portrait painting of love Aphordite with long flowing blonde hair and sharp piercing gaze of blue eyes, alluring beauty, wearing jewels, roses, ultra ornate, gold leaf deatils, wearing white dress, by conrad roset, greg rutkowski and artgerm, trending on artstation",
                "closeup view, illustration art, daniel merriam art, 1.5, fat Toads, 1.5 in the meadows by the creek, full moon, by studio ghibli + James jean, highly detailed technical shot, beautiful, gorgeous, dramatic lighting, rule of thirds, perfect composition, trending on ArtStation, 4k, Clean",
                "detailed digital art, Architectural section, Shinkai Makoto + Toriyama Akira style, atompunk, sun rays, waterworld, giant time's flowers, beautiful ancient clock mechanic, potted plants, nuts and acorns and moss, mechanic plants, by miyazaki, Craig Mullins, nausicaa, hyper realism, cinematic volumetric lighting, 8k, smooth, photorealistic, cinematic",
                "a fairy tail tree house city in a massive giant 1000 meters high old tree, CGI, VFX, unreal engine 5,aerial view, long shot, fish eye",
                "Anthromorphic tiny cute Cyberpunk pirate mouse, Pixar style, goggles, Hyperdetailed, pirate hat, red bandana, Jean-baptiste monge, HDr, 8k octane, Unreal engine, beautiful lighting, portrait, tony diterlizzi",
                "Interior of a witches coven, Gothic architecture, Cauldrin, Crystal Ball, Cluttered with relics and magic items, Potions, Brooms, Spell books, Eerie green light, Dramatic lighting, Epic composition, Wide angle, Nick Gindraux, Ryan Church",
                "cute pink cat with headphones, chunky cat collar with a big bell, long pink pretty hair, well composed, detailed, art by artgerm and Lois van baarle and Ilya kuvshinov",
                "detailed digital art, Architectural section, Shinkai Makoto + Toriyama Akira style, atompunk, sun rays, waterworld, giant time's flowers, beautiful ancient clock mechanic, potted plants, nuts and acorns and moss, mechanic plants, by miyazaki, Craig Mullins, nausicaa, hyper realism, cinematic volumetric lighting, 8k, smooth, photorealistic, cinematic",
                "Character Design, Cyberpunk Samurai assassin, white Arasaka mask, futuristic face implants, White Reflective Porcelain, Bio-mechanical, white japanese kimono, red white gold and black colors, shiny, glossy, reflective, mechanical features, cybernetic, highly detailed mechanisms, high detail, intricate design, photorealistic, hyperrealistic, Unreal Engine",
                "Male Dragon, Hyperrealistic, Photorealistic, Fantasy, Art station, Concept Art, Cinematic Light, high resolution, symmetric, photography, detailed, book cover, paranormal, Spotlight, Cinematic Lighting, Volumetric Lighting, Beautiful Lighting",
                "Batman Beyond, Terry McGinnis, Cinematic lighting, Volumetric lighting, Epic composition, Photorealism, Bokeh blur, Very high detail, Sony Alpha \u03b17, ISO1900, Character design, Unreal Engine, Octane render, HDR, Subsurface scattering",
                "young teen in mecha armor, anime, manga, akira style, red and white colors, 8k, Clean Cell shaded digital vector illustration, by ilya kuvshinov, rossdraws, glow",
                "cute little goblin children, drawn by Demizu Posuka, rule of three, golden ratio, Intricate Ultra Detail",
                "Anthromorphic Cyberpunk bunny pirate, Pixar style, Hyperdetailed, goggles, pirate hat, Jean-baptiste monge, cute, 8k, Dramatic lighting, portrait",
                "adorable little babies wearing space helmets riding unicorns designed by Naoto Hattori, symmetrical, extremely cute, blue eyes, rainy, rainstorm, clouds, serene, extremely intricate, ornate, hyperdetailed, hypermaximalist, hyperrealistic, volumetric lighting, octane render, ultra HD, 8k",
                "gorgeous kawaii skeleton heroine wearing halloweenmask, pop surrealism, ray caesar + mark ryden + akihiko yoshida, glamor, detail portrait, hi-resolution 4k, sharp focus",
                "dark gothic witch queen in a spooky misty haunted forest, character design by Naoto Hattori, perfect symmetrical face, extremely intricate, ornate, stunningly beautiful, regal, majestic, haughty, hyperdetailed, hypermaximalist, hyperrealistic, cinematic, epic, highest-quality 3d render, octane, unreal engine, ultra HD, 8k",
                "mouldy, damp, oily, lovecraftian sea people, davy jones Sea pirate, tentacle beard, octopus face, in traditional weathered pirate outfit, hook for hand, trifold hat, captains jacket, weather worn and disintergrating and adorned with seaweed + molluscs + barnacles, embellished ornate horror aesthetic, symetrical face, symetrical eyes, hyper nightmarish, presence of evil, dynamic pose, dynamic composition, extremely sharp lines, portrait, finely detailed, cinematic lighting, volumetric lighting, intricate filigree metal design, 8k, Unreal engine, octane render",
                "Fantasy deep forest, Luminous huge mushrooms, twisted geometry, alice in wonderland feeling, luminous fireflies, luminous path made out of shimmering stoneblocks, very detailed, intricate details, volumetric lights, cinematic lights, hdr, unreal engine, octane render",
                "Close up portrait, An old gritty Cowboy with a cybernetic eye, saddles growing out of his head, rain, dripping mud, in the style of Gediminas Pranckevicius, Tim Razumovsky, Moebius, Russ Mills, Carne Griffiths, torn paper collage, splattered oil paint, cyberpunk, atompunk, westernpunk, volmetric dust, pulp illustration, photorealism, raking sunlight, cinematic lighting",
                "Cute baby Chameleons in hoodie suit, anthropomorphic, furry, Louis Royo style, soft cinematic lighting, 8k, intricate detail, character, octane rendering 8k cinematic lighting by cosmicwonder + 4k + uhd + 3d + octane rendering + ray tracing",
                "Tiny and cute forest gnome character, dynamic pose, sunny magical forest background, ultra detail, intricate details, volumetric lighting, photo realistic, lifelike, photography, digital art, 8k",
                "beautiful bird made of opal, hyperdetailed, intricate, photo-realistic, vivid, colorful, dispersion, cinematic lighting, photo, render, ray tracing, 4k",
                "character design, portrait of a beautiful female elf, black opal armor accents, cinematic composition",
                "egyptian scarab beetle made of opal, ornate, highly-detailed, studio lighting, UHD render",
                "A army of beautiful paladin wearing a gleaming plate armor, pale skin, silver eyes, delicate refined facial features, finely detailed face, finely detailed eyes, finely detailed hands, 3/4 Headshot, finely detailed body, finely detailed clothing, Excited, Bright, Cinematic Lighting, insanely detailed and intricate, hypermaximalist, elegant, ornate, super detailed",
                "wide angle, Architectural section, daniel merriam + hieronymus bosch + James jean style, Underground atompunk + steampunk fantasy City, mottled red brick low walls, magic Clean clear fantasy creek, key anime visuals, by miyazaki, Craig Mullins, nausicaa, Intricate details, 8K, ultra realistic, photography, RTX, light mode, octane render, morbide, HDR, trending on artstation",
        };
        // Arrays.asList only wraps the array in a fixed-size view whose add and remove throw
        // UnsupportedOperationException. Passing that view to the ArrayList constructor copies the
        // elements into a new, independently resizable list, so later changes to the list do not
        // write back into the local array. The copy keeps the array's order and its size of 52.
        // Assigning the final field here is required: a static final field must be set exactly
        // once, by the end of class initialization, or the class does not compile.
        prompts = new ArrayList<>(Arrays.asList(promptTexts));
    }
}
